package com.draratra.utils;

import android.content.Context;

/**
 * @describe 见 {@link com.draratra.utilslib.ui.DisplayUtil}
 */
public class DisplayUtil {

    public static int Dp2Px(Context context, float dp) {
        return com.draratra.utilslib.ui.DisplayUtil.Dp2Px(context, dp);
    }

    public static int Dp2Px(Context context, int dp) {
        return com.draratra.utilslib.ui.DisplayUtil.Dp2Px(context, dp);
    }

    public static int Px2Dp(Context context, int px) {
        return com.draratra.utilslib.ui.DisplayUtil.Px2Dp(context, px);
    }
}
