/*
 * Builds an AdPlacement for one placement name by asking AdConfigManager for that name's id under
 * each of seven fixed platform keys.
 */
package com.tellevel.advertisementlib.placement;

import com.tellevel.advertisementlib.model.AdConfigManager;
import com.tellevel.advertisementlib.pojos.AdPlacement;

public class PlacementFactory {
    public static PlacementFactory INSTANCE = new PlacementFactory();

    public static PlacementFactory getInstance() {
        return INSTANCE;
    }

    private PlacementFactory() {
    }

    //TODO 需要添加新广告渠道代码
    public AdPlacement onPlacement(String placementName) {
        // The keys are the same seven strings AdConfigManager maps to providers. The first lookup
        // may trigger the lazy config load. A platform with no config stores "", so all seven keys
        // are always present in the result.
        return new AdPlacement().addPlacementId("admob", AdConfigManager.getInstance().getPlacementId("admob", placementName))
                .addPlacementId("inmobi", AdConfigManager.getInstance().getPlacementId("inmobi", placementName))
                .addPlacementId("mopub", AdConfigManager.getInstance().getPlacementId("mopub", placementName))
                .addPlacementId("appnext", AdConfigManager.getInstance().getPlacementId("appnext", placementName))
                .addPlacementId("yeahmobi", AdConfigManager.getInstance().getPlacementId("yeahmobi", placementName))
                .addPlacementId("ironsource", AdConfigManager.getInstance().getPlacementId("ironsource", placementName))
                .addPlacementId("applovin", AdConfigManager.getInstance().getPlacementId("applovin", placementName));
    }
}
