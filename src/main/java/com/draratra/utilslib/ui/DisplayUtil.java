/*
 * Converts between dp and pixels using the display density, rounding by adding 0.5 and then
 * truncating.
 */
package com.draratra.utilslib.ui;

import android.content.Context;

/**
 * @describe dp 与 px 换算（四舍五入）
 */
public class DisplayUtil {

    public static int Dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int Dp2Px(Context context, int dp) {
        return Dp2Px(context, (float) dp);
    }

    public static int Px2Dp(Context context, int px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
}
