/*
 * Integer slots for skin images and codes for screen orientation; the location slots run
 * consecutively from 0, so they can serve as storage indexes.
 */
package com.torrozo.isogateServer.skin;

public class SkinInfo {

    public static class Location {
        public static final int uiTopBg =0  ;
        public static final int uiBottomBg =1  ;
        public static final int uiCloudBg =2  ;
        public static final int uiIconBg =3  ;
        public static final int uiCompanyBg =4  ;
        public static final int uiTitelBg =5  ;
        public static final int uiWrangIngBg =6  ;
        public static final int uiInfoBg =7  ;
        public static final int uiBottomMenuBg =8  ;
        public static final int uiMainBg =9  ;
        /**
         * Inclusive upper bound: slots 0 through 9 give ten locations.
         */
        public static final int maxLocation  = uiMainBg   ;
    }
    public static class Oriention{
        public static final int vertical =0  ;
        public static final int horizontal =1  ;
    }
}
/*
 为了方面存储和读取 ，所有对应位置皮肤，必须从开始递增 。
*/
