/*
 * Holds integer constants for kinds of photo capture, and typeStr turns one of them back into its
 * Chinese label.
 */
package com.draratra.aland_public_module.event;

public class PicBusType {

    public static final int shortPic = 0;//拍照

    public static final int openChestShortPic = 1;//拍照
    public static final int openBoxShortPic = 2;//拍照
    public static final int eventShortPic = 3;//拍照
    public static final int boxInputShortPic = 4;//拍照 款箱入库
    public static final int boxOutputShortPic = 5;//拍照
    /**
     * The value 20 leaves a gap after 5: codes 6 to 19 have no constant and no label.
     */
    public static final int serverShortPic = 20;//服务端要 拍照

    /**
     * Returns the label for a listed constant. For any other value, such as 6 or -1, it returns an
     * empty string, because ptStr starts empty and no case replaces it.
     */
    public static String typeStr(int pt) {

        String ptStr = "";
        switch (pt) {

            case shortPic:
                ptStr = "拍照";
                break;
            case openChestShortPic:
                ptStr = "开柜拍照";
                break;
            case openBoxShortPic:
                ptStr = "开箱拍照";
                break;
            case eventShortPic:
                ptStr = "事件拍照";
                break;
            case boxInputShortPic:
                ptStr = "款箱入库拍照";
                break;
            case boxOutputShortPic:
                ptStr = "款箱出库拍照";
                break;
            case serverShortPic:
                ptStr = "服务端拍照";
                break;


        }
        return ptStr;

    }
}
