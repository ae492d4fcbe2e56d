/*
 * Bean for one ad placement, built empty by its no-argument constructor and filled through
 * setters. Its id is a number, while fbPlacementId and admobUnitId are strings, each null until
 * set.
 */
package com.tellevel.advertisementlib.model;

import com.tellevel.heroescapelib.pojo.HttpPojo;

// 广告位配置：广告位代码及各平台的广告ID

public class AdPlacementConfig extends HttpPojo {

    public AdPlacementConfig(){
    }

    private int id;
    public int  getId() { return id; }
    public void setId(final int placementId) { this.id = placementId; }


    private String fbPlacementId;
    public String getFbPlacementId() { return fbPlacementId; }
    public void   setFbPlacementId(final String placemendId) { this.fbPlacementId = placemendId; }

    private String admobUnitId;
    public String getAdmobUnitId() { return admobUnitId; }
    public void setAdmobUnitId(final String unitId) { this.admobUnitId = unitId; }
}
