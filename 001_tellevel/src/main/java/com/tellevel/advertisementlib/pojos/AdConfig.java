package com.tellevel.advertisementlib.pojos;

import com.tellevel.heroescapelib.pojo.HttpPojo;

import java.util.Map;

/**
 * One ad platform's config, read from ad_config.json or the remote config: the platform name
 * (as AdConfigManager matches it) and its placement ids by placement name
 * (see AdPlacement.PlacementName).
 */
public class AdConfig extends HttpPojo {

    private String adPlatform;

    private Map<String, String> placements;

    public String getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public Map<String, String> getPlacements() {
        return placements;
    }

    public void setPlacements(Map<String, String> placements) {
        this.placements = placements;
    }
}
