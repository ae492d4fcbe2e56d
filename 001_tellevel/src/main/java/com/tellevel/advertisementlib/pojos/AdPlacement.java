/*
 * Holds placement ids keyed by platform name, filled through a chainable adder, together with
 * string constants for named placements.
 */
package com.tellevel.advertisementlib.pojos;

import com.tellevel.heroescapelib.pojo.HttpPojo;

import java.util.HashMap;
import java.util.Map;

public class AdPlacement extends HttpPojo {


    public interface PlacementName {
        String LAUNCH = "launch";
        String PLAYER = "player";
        String SEARCHRESULT_1 = "searchResult1";
        String SEARCHRESULT_2 = "searchResult2";
        String TRENDINGLIST_1 = "trendingList1";
        String TRENDINGLIST_2 = "trendingList2";
        String TRENDINGDETAILS_1 = "trendingDetails1";
        String TRENDINGDETAILS_2 = "trendingDetails2";
        String COMMENTAD1 = "commentAd1";
        String COMMENTAD2 = "commentAd2";
        String COMMENTAD3 = "commentAd3";
    }

    /**
     * PlacementFactory passes the platform key as placementName here. A repeated key overwrites
     * the earlier id, and returning this lets calls chain.
     */
    public AdPlacement addPlacementId(String placementName, String placementId) {
        placementsMap.put(placementName, placementId);
        return this;
    }

    /**
     * Returns null for a key that was never added.
     */
    public String getPlacementId(String placementName) {
        return placementsMap.get(placementName);
    }


    private Map<String, String> placementsMap = new HashMap<>();
}
