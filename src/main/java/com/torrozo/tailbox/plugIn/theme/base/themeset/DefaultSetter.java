/*
 * Sets a plain view's background from a theme image chosen by orientation code, always in
 * background mode with an empty foreground name; errors are printed, not thrown.
 */
package com.torrozo.tailbox.plugIn.theme.base.themeset;

import android.view.View;

/**
 * <p>描述：</p>
 * <p>一般背景设置器</p>
 */
public class DefaultSetter extends BaseThemeSetter<View> {
    ImageSetterType imageSetType = ImageSetterType.background;
    String backFileName;

    public DefaultSetter(View view, String backFileName) {
        super(view);
        this.backFileName = backFileName;
    }

    @Override
    public void applyTheme(int oriType) {
        try {
            applyImage(imageSetType, oriType, "",backFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
