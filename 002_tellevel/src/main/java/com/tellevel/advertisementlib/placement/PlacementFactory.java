package com.tellevel.advertisementlib.placement;

import android.text.TextUtils;

import com.tellevel.advertisementlib.constants.PlacementIds;
import com.tellevel.advertisementlib.crypto.XorCipher;
import com.tellevel.advertisementlib.data.AdConfigStore;
import com.tellevel.advertisementlib.model.AdConfigManager;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.datasource.QueryParams;
import com.tellevel.heroescapelib.device.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位工厂 repository
 */
public class PlacementFactory {
    private static final String TAG = PlacementFactory.class.getSimpleName();

    private static PlacementFactory instance = new PlacementFactory();
    public static PlacementFactory getInstance(){
        return instance;
    }

    private AdConfigStore store;
    private PlacementFactory(){
        store = new AdConfigStore();
    }

    /** 获取广告位 */
    public void fetchPlacement(final int placementId, final Callback<AdConfigManager> callback){

        QueryParams queryParams = new QueryParams();

        // The endpoint URL goes in as the table name. The store decides how it is used.
        queryParams.setTableName("http://api.example/ads/queryAllAdPlacement");

        // FetchCallback picks the entry whose id equals placementId and hands the result or a
        // locally built fallback to callback.
        store.readCacheList(new FetchCallback(this, placementId, callback), queryParams, AdConfigManager.class);
    }

    /** used by {@link FetchCallback} only */
    void fillDefaults(AdConfigManager config){
        // Runs after decryptIds, so the plain local ids filled here are not XORed. Swapping the
        // order would encode them. Only empty or null ids are replaced.
        if (TextUtils.isEmpty(config.getFbPlacementId())) {
            config.setFbPlacementId(PlacementIds.getFbPlacementId(config.getId()));
        }
        if (TextUtils.isEmpty(config.getAdmobUnitId())) {
            config.setAdmobUnitId(PlacementIds.getAdmobUnitId(config.getId()));
        }
    }

    /** 如果没有获取到服务端数据：自己构建，不使用服务端数据 */
    AdConfigManager buildPlacement(final int placementId) {

        // Uses only local constants and never returns null. An unknown code gives a config with
        // two empty ids.
        AdConfigManager placement = new AdConfigManager();
        placement.setId(placementId);
        placement.setFbPlacementId(PlacementIds.getFbPlacementId(placementId));
        placement.setAdmobUnitId(PlacementIds.getAdmobUnitId(placementId));

        return placement;
    }

    
    /** 默认广告位配置(其实就是存储了所有广告ID) */
    private List<AdConfigManager> defaultPlacements() {
        // One config per code from getAllCodes, with ids taken as stored.
        List<AdConfigManager> configs = new ArrayList<>();

        int codes[] = PlacementIds.getAllCodes();
        for (int i = 0; i < codes.length; ++i) {
            int code = codes[i];

            AdConfigManager config = new AdConfigManager();
            config.setId(code);
            config.setFbPlacementId(PlacementIds.getFbPlacementId(code));
            config.setAdmobUnitId(PlacementIds.getAdmobUnitId(code));

            configs.add(config);
        }
        return configs;
    }


    /**
     * Both ids must be non-null, or encrypt throws. Calling this twice on one config re-encodes
     * the ids, because XOR is its own inverse.
     */
    final void decryptIds(final AdConfigManager config) {
        String fbPlacementId = XorCipher.getInstance().encrypt(config.getFbPlacementId());
        config.setFbPlacementId(fbPlacementId);

        String admobPlacementId = XorCipher.getInstance().encrypt(config.getAdmobUnitId());
        config.setAdmobUnitId(admobPlacementId);

        Logger.debug(TAG, "fbPlacement" + fbPlacementId);
        Logger.debug(TAG, "admobPlacement" + admobPlacementId);
    }
}
