/*
 * Eagerly created singleton that resolves ad placement configs. fetchPlacement hands a list query
 * to AdPlacementStore with a FetchCallback. That callback calls back into decryptIds, fillDefaults
 * and buildPlacement to turn server data, or its absence, into one AdPlacementConfig. The default
 * ids come from PlacementIds, while onPlacement gathers per-network ids for a named placement from
 * AdConfigManager.
 */
package com.tellevel.advertisementlib.placement;

import android.text.TextUtils;

import com.tellevel.advertisementlib.constants.PlacementIds;
import com.tellevel.advertisementlib.crypto.XorCipher;
import com.tellevel.advertisementlib.data.AdPlacementStore;
import com.tellevel.advertisementlib.model.AdConfigManager;
import com.tellevel.advertisementlib.model.AdPlacementConfig;
import com.tellevel.advertisementlib.pojos.AdPlacement;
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

    /**
     * Created once in the private constructor and shared by every fetch through the singleton.
     */
    private AdPlacementStore store;
    private PlacementFactory(){
        store = new AdPlacementStore();
    }

    /** 获取广告位 */
    public void fetchPlacement(final int placementId, final Callback<AdPlacementConfig> callback){

        QueryParams queryParams = new QueryParams();

        queryParams.setTableName("http://api.example/ads/queryAllAdPlacement");

        // Asks for the full list and leaves selecting the requested id to FetchCallback; the
        // result reaches the caller only through the callback.
        store.queryList(new FetchCallback(this, placementId, callback), queryParams, AdPlacementConfig.class);
    }

    //TODO 需要添加新广告渠道代码
    public AdPlacement onPlacement(String placementName) {
        // Queries AdConfigManager once per network key and stores each result under that same key.
        return new AdPlacement().addPlacementId("admob", AdConfigManager.getInstance().getPlacementId("admob", placementName))
                .addPlacementId("inmobi", AdConfigManager.getInstance().getPlacementId("inmobi", placementName))
                .addPlacementId("mopub", AdConfigManager.getInstance().getPlacementId("mopub", placementName))
                .addPlacementId("appnext", AdConfigManager.getInstance().getPlacementId("appnext", placementName))
                .addPlacementId("yeahmobi", AdConfigManager.getInstance().getPlacementId("yeahmobi", placementName))
                .addPlacementId("ironsource", AdConfigManager.getInstance().getPlacementId("ironsource", placementName))
                .addPlacementId("applovin", AdConfigManager.getInstance().getPlacementId("applovin", placementName));
    }

    /** used by {@link FetchCallback} only */
    void fillDefaults(AdPlacementConfig config){
        // TextUtils.isEmpty treats null and "" alike, so only missing ids are replaced and server
        // ids are kept. An id outside 1 to 10 gets "", so the field stays empty.
        if (TextUtils.isEmpty(config.getFbPlacementId())) {
            config.setFbPlacementId(PlacementIds.getFbPlacementId(config.getId()));
        }
        if (TextUtils.isEmpty(config.getAdmobUnitId())) {
            config.setAdmobUnitId(PlacementIds.getAdmobUnitId(config.getId()));
        }
    }

    /** 如果没有获取到服务端数据：自己构建，不使用服务端数据 */
    AdPlacementConfig buildPlacement(final int placementId) {

        // Built entirely from PlacementIds and never passed through decryptIds, so its ids are
        // used as stored. An unknown id gives a config whose two ids are both empty.
        AdPlacementConfig placement = new AdPlacementConfig();
        placement.setId(placementId);
        placement.setFbPlacementId(PlacementIds.getFbPlacementId(placementId));
        placement.setAdmobUnitId(PlacementIds.getAdmobUnitId(placementId));

        return placement;
    }

    
    /** 默认广告位配置(其实就是存储了所有广告ID) */
    private List<AdPlacementConfig> defaultPlacements() {
        List<AdPlacementConfig> configs = new ArrayList<>();

        // Creates one config per code, in getAllCodes order, carrying the same built-in ids that
        // buildPlacement would give.
        int codes[] = PlacementIds.getAllCodes();
        for (int i = 0; i < codes.length; ++i) {
            int code = codes[i];

            AdPlacementConfig config = new AdPlacementConfig();
            config.setId(code);
            config.setFbPlacementId(PlacementIds.getFbPlacementId(code));
            config.setAdmobUnitId(PlacementIds.getAdmobUnitId(code));

            configs.add(config);
        }
        return configs;
    }


    final void decryptIds(final AdPlacementConfig config) {
        // Both ids must be non-null, because the cipher converts them with toCharArray; the same
        // XOR pass that encodes also decodes.
        String fbPlacementId = XorCipher.getInstance().encrypt(config.getFbPlacementId());
        config.setFbPlacementId(fbPlacementId);

        String admobPlacementId = XorCipher.getInstance().encrypt(config.getAdmobUnitId());
        config.setAdmobUnitId(admobPlacementId);

        Logger.debug(TAG, "fbPlacement" + fbPlacementId);
        Logger.debug(TAG, "admobPlacement" + admobPlacementId);
    }
}
