/*
 * Maps the placement codes 1 to 10 to one Facebook placement id and one AdMob unit id each, both
 * held as string constants. PlacementCodes defines the codes and getAllCodes lists them. The two
 * lookup methods switch on a code to pick the matching constant from AdKeys. PlacementFactory uses
 * these lookups in two cases: to fill in ids the server left empty, and to build a whole placement
 * when no server entry exists.
 */
package com.tellevel.advertisementlib.constants;

public class PlacementIds {
    /**
     * Interface fields are implicitly public static final, so these ids are constants that can be
     * read without an instance.
     */
    public interface AdKeys {
        /** 广告平台的 placementId */
        // code == 1
        String admobPlacement1 = "YOUR_ADMOB_UNIT_ID_1";
        String fbPlacement1    = "YOUR_FB_PLACEMENT_ID_1";
        // code == 2
        String fbPlacement2    = "YOUR_FB_PLACEMENT_ID_2";
        String admobPlacement2 = "YOUR_ADMOB_UNIT_ID_2";
        //code == 3
        String fbPlacement3    = "YOUR_FB_PLACEMENT_ID_3";
        /**
         * This id is empty, so getAdmobUnitId(3) returns "" just as an unknown code does, and
         * callers cannot tell the two cases apart from the result.
         */
        String admobPlacement3 = "";
        //code == 4
        String admobPlacement4 = "YOUR_ADMOB_UNIT_ID_4";
        String fbPlacement4    = "YOUR_FB_PLACEMENT_ID_4";
        //code == 5
        String admobPlacement5 = "YOUR_ADMOB_UNIT_ID_5";
        String fbPlacement5    = "YOUR_FB_PLACEMENT_ID_5";
        //code == 6
        String admobPlacement6 = "YOUR_ADMOB_UNIT_ID_6";
        String fbPlacement6    =  "YOUR_FB_PLACEMENT_ID_6";
        //code == 7
        String admobPlacement7 = "YOUR_ADMOB_UNIT_ID_7";
        String fbPlacement7    = "YOUR_FB_PLACEMENT_ID_7";
        //code == 8
        String admobPlacement8 = "YOUR_ADMOB_UNIT_ID_8";
        String fbPlacement8    = "YOUR_FB_PLACEMENT_ID_8";
        //code == 9
        String admobPlacement9 = "YOUR_ADMOB_UNIT_ID_9";
        String fbPlacement9    = "YOUR_FB_PLACEMENT_ID_9";
        //code == 10
        String admobPlacement10 = "YOUR_ADMOB_UNIT_ID_10";
        String fbPlacement10    = "YOUR_FB_PLACEMENT_ID_10";
    }

    /** 广告位代码 */
    public interface PlacementCodes {
        /**
         * Each code is a constant expression, which lets the lookup methods use these names
         * directly as switch case labels.
         */
        int code1  = 1;
        int code2  = 2;
        int code3  = 3;
        int code4  = 4;
        int code5  = 5;
        int code6  = 6;
        int code7  = 7;
        int code8  = 8;
        int code9  = 9;
        int code10 = 10;
    }


    /** 全部广告位编码 */
    public static int[] getAllCodes(){
        // Builds a new array on each call, in ascending order 1 through 10, so a caller can change
        // it without affecting later calls. A new code must be added here as well as to both
        // lookup methods.
        return new int[] {  PlacementCodes.code1,
                PlacementCodes.code2, PlacementCodes.code3, PlacementCodes.code4,
                PlacementCodes.code5, PlacementCodes.code6, PlacementCodes.code7,
                PlacementCodes.code8, PlacementCodes.code9, PlacementCodes.code10 };
    }

    public interface Flags {
        int on  = 1;
        int off = 0;
    }

    /**
     * Returns the Facebook id for codes 1 to 10. Any other code gets the empty string, because no
     * default branch overwrites the initial value; for example, code 0 or 11 yields "".
     */
    public static final String getFbPlacementId(int code) {
        String id = "";
        switch (code) {
            case PlacementCodes.code1:
                id = AdKeys.fbPlacement1;
                break;
            case PlacementCodes.code2:
                id = AdKeys.fbPlacement2;
                break;
            case PlacementCodes.code3:
                id = AdKeys.fbPlacement3;
                break;
            case PlacementCodes.code4:
                id = AdKeys.fbPlacement4;
                break;
            case PlacementCodes.code5:
                id = AdKeys.fbPlacement5;
                break;
            case PlacementCodes.code6:
                id = AdKeys.fbPlacement6;
                break;
            case PlacementCodes.code7:
                id = AdKeys.fbPlacement7;
                break;
            case PlacementCodes.code8:
                id = AdKeys.fbPlacement8;
                break;
            case PlacementCodes.code9:
                id = AdKeys.fbPlacement9;
                break;
            case PlacementCodes.code10:
                id = AdKeys.fbPlacement10;
                break;
        }
        return id;
    }

    /**
     * Same shape as getFbPlacementId, but over the AdMob constants; both an unknown code and code
     * 3 yield "".
     */
    public static final String getAdmobUnitId(int code) {
        String id = "";
        switch (code) {
            case PlacementCodes.code1:
                id = AdKeys.admobPlacement1;
                break;
            case PlacementCodes.code2:
                id = AdKeys.admobPlacement2;
                break;
            case PlacementCodes.code3:
                id = AdKeys.admobPlacement3;
                break;
            case PlacementCodes.code4:
                id = AdKeys.admobPlacement4;
                break;
            case PlacementCodes.code5:
                id = AdKeys.admobPlacement5;
                break;
            case PlacementCodes.code6:
                id = AdKeys.admobPlacement6;
                break;
            case PlacementCodes.code7:
                id = AdKeys.admobPlacement7;
                break;
            case PlacementCodes.code8:
                id = AdKeys.admobPlacement8;
                break;
            case PlacementCodes.code9:
                id = AdKeys.admobPlacement9;
                break;
            case PlacementCodes.code10:
                id = AdKeys.admobPlacement10;
                break;
        }
        return id;
    }
}
