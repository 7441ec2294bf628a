/*
 * Declares a self-typed field and a tag lookup method with an empty body.
 */
package com.torrozo.tailbox.plugIn.theme.base.themeset;

/**
 * <p>描述：主题配置文件转换类</p>
 */
@SuppressWarnings("unused")
public class ThemeConfigInfo {
    @SuppressWarnings("all")
    ThemeConfigInfo themeConfigInfo;

    public void getThemeByTag(String tag) {
    }

}
