/*
 * Styles a TextView from the TextInfo stored under a tag, ignoring the orientation code; unlike
 * the image setters, errors reach the caller.
 */
package com.torrozo.tailbox.plugIn.theme.base.themeset;

import android.widget.TextView;

/**
 * <p>描述：</p>
 * <p>Text设置器</p>
 */
public class TextSetter extends BaseThemeSetter<TextView> {

    String tag;//对应配置文件中的TextView 标签

    public TextSetter(TextView view, String tag) {
        super(view);
        this.tag = tag;
    }

    @Override
    public void applyTheme(int oriType) throws Exception {
        applyText(view, tag);
    }

}
