/*
 * Integer ids for the bindable property names that layouts bind to. The values match the
 * id-to-name table in DataBinderMapperImpl, with 0 reserved for _all.
 */
package com.arcsoft.arcfacedemo;

public class BR {
    public static final int _all = 0;

    public static final int activeKey = 1;

    public static final int appId = 2;

    public static final int compareResultList = 3;

    public static final int dataLengthNotice = 4;

    public static final int errorDumpConfig = 5;

    public static final int faceEntity = 6;

    public static final int faceEntityList = 7;

    public static final int hasFace = 8;

    public static final int notice = 9;

    public static final int position = 10;

    public static final int sdkKey = 11;

    public static final int sdkVersion = 12;
}
