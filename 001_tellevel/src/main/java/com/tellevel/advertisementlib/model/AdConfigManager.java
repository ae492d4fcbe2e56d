/*
 * Builds and caches, for each ad platform, its configuration and the provider singleton that
 * serves it. loadConfigs reads a local list from assets and lets a remote query replace it when
 * the query delivers a non-empty list. It then indexes each config by its platform string and
 * collects the matching provider. getPlacementId and onPlacement load lazily on first use, so
 * callers need no explicit setup, while getAdsManagers returns null until some load has run. One
 * eagerly created instance holds all this state.
 */
package com.tellevel.advertisementlib.model;

import android.text.TextUtils;

import com.tellevel.advertisementlib.AdContextHolder;
import com.tellevel.advertisementlib.AdFetchCallback;
import com.tellevel.advertisementlib.AdMobFailureListener;
import com.tellevel.advertisementlib.AdmobProvider;
import com.tellevel.advertisementlib.AppnextProvider;
import com.tellevel.advertisementlib.FacebookNativeAdLoader;
import com.tellevel.advertisementlib.FbLoadCallback;
import com.tellevel.advertisementlib.FbNativeAdListener;
import com.tellevel.advertisementlib.data.AdConfigStore;
import com.tellevel.advertisementlib.data.AdPlacementStore;
import com.tellevel.advertisementlib.data.RemoteAdConfigStore;
import com.tellevel.advertisementlib.pojos.AdConfig;
import com.tellevel.heroescapelib.datasource.Callback;
import com.tellevel.heroescapelib.device.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdConfigManager {
    private static final String TAG = AdConfigManager.class.getSimpleName();
    private static AdConfigManager INSTANCE = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    private AdConfigManager() {
    }

    private AdPlacementStore configLoader = new AdPlacementStore();
    /**
     * Null means no load has run yet; both lookup methods test this to decide whether to call
     * loadConfigs first.
     */
    private Map<String, AdConfig> configsByPlatform = null;
    /**
     * Providers in config order, one entry for each non-null config whose platform string
     * getAdsManagerByPlatform recognises.
     */
    private List<AdContextHolder> adsManagers = null;

    /**
     * Returns "" when the platform has no config or its placements are null, and callers cannot
     * tell either case from a placement configured as an empty id.
     */
    public String getPlacementId(String platform, String placementName) {
        if (null == configsByPlatform) {
            loadConfigs();
        }
        AdConfig adConfig = configsByPlatform.get(platform);
        if (adConfig == null) {
            Logger.error(TAG, "platform:" + platform + " not config yet");
            return "";
        } else if (adConfig.getPlacements() == null) {
            Logger.error(TAG, "platform:" + platform + "Placements is null");
            return "";
        }
        Logger.debug(TAG, "adConfig.getPlacements()" + adConfig.getPlacements());
        return adConfig.getPlacements().get(placementName);
    }

    public AdConfig onPlacement(String platform) {
        if (null == configsByPlatform) {
            loadConfigs();
        }
        return configsByPlatform.get(platform);
    }


    public List<AdContextHolder> getAdsManagers() {
        return adsManagers;
    }

    /**
     * Working list used only inside loadConfigs; the remote callback may reassign it, and it is
     * cleared and set to null once indexing ends.
     */
    private List<AdConfig> adConfigs;

    public void loadConfigs() {
        // Fresh collections on every call, so a repeated load rebuilds the map and the provider
        // list instead of appending to them.
        configsByPlatform = new HashMap<String, AdConfig>();
        adsManagers = new ArrayList<>();

        AdConfigStore localAdConfigStore = new AdConfigStore();
        Logger.debug(TAG, "load local version");

        adConfigs = localAdConfigStore.loadListFromAsset(null, AdConfig.class);

        RemoteAdConfigStore remoteAdConfigStore = new RemoteAdConfigStore();
        // Remote data only reaches this pass if queryList calls onSuccess before returning.
        // Otherwise adConfigs is reassigned after the loop below has already used the local list.
        remoteAdConfigStore.queryList(new Callback<List<AdConfig>>() {
            @Override
            public void onSuccess(List<AdConfig> data, String... tag) {
                onRemoteConfigLoaded(data, tag);
            }

            public void onRemoteConfigLoaded(List<AdConfig> data, String... tag) {
                if (null != data && data.size() > 0) {//远程配置为空时保留本地配置
                    Logger.debug(TAG, "got remote ad config,now override local version");
                    adConfigs = data;
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                Logger.info(TAG, "remote ad config onFailure:" + msg);
            }
        }, null, AdConfig.class);

        Logger.debug(TAG, "use adConfig to config ads");
        for (AdConfig adConfig : adConfigs) {
            if (adConfig != null) {
                // A repeated platform replaces the earlier config in the map but adds its provider
                // to adsManagers a second time.
                configsByPlatform.put(adConfig.getAdPlatform(), adConfig);

                AdContextHolder adContextHolder = getAdsManagerByPlatform(adConfig.getAdPlatform());
                if (null != adContextHolder) {
                    adsManagers.add(adContextHolder);
                }
            }
        }

        // Empties the list object itself, whether it came from assets or from the remote callback,
        // then drops the reference; the AdConfig objects stay reachable through configsByPlatform.
        adConfigs.clear();
        adConfigs = null;
    }

    /**
     * 通过广告平台名称获取SDK中创建广告实例的类，因此后续添加新的广告平台也要在这里添加逻辑
     * 如admob的代码在AdmobProvider中，因此只要创建AdmobProvider实例做相关工作就可以了，不需要做其它工作
     */
    //TODO 需要添加新广告渠道代码
    private AdContextHolder getAdsManagerByPlatform(String adPlatform) {
        AdContextHolder adsManager = null;
        // An empty or null platform is logged and yields null, which loadConfigs skips.
        if (TextUtils.isEmpty(adPlatform)) {
            Logger.error(TAG, "adPlatform can not be empty when call getAdsManagerByAdPlatform()");
        } else if ("admob".equalsIgnoreCase(adPlatform)) {
            adsManager = AdmobProvider.getInstance();
        } else if ("appnext".equalsIgnoreCase(adPlatform)) {
            adsManager = AppnextProvider.getInstance();
        } else if ("mopub".equalsIgnoreCase(adPlatform)) {
            adsManager = FbLoadCallback.getInstance();
        } else if ("inmobi".equalsIgnoreCase(adPlatform)) {
            adsManager = FacebookNativeAdLoader.getInstance2();
        } else if ("yeahmobi".equalsIgnoreCase(adPlatform)) {
            adsManager = AdFetchCallback.getInstance();
        } else if ("ironsource".equalsIgnoreCase(adPlatform)) {
            adsManager = FbNativeAdListener.getInstance();
        } else if ("applovin".equalsIgnoreCase(adPlatform)) {
            adsManager = AdMobFailureListener.getInstance();
        }
        // Any other string also gives null, so such a config is still indexed for placement
        // lookups but contributes no provider.
        return adsManager;
    }
}
