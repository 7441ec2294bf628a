/*
 * Exercise of the theme flow: it initialises ThemeLoader with the context field and an empty
 * folder path, lists the theme folders, selects the first one, and then builds two UI objects that
 * apply the theme in their constructors. main runs it outside any Android component.
 */
package com.torrozo.tailbox.plugIn.theme;

import android.content.Context;
import android.view.View;

import com.torrozo.tailbox.plugIn.theme.base.ThemeLoader;
import com.torrozo.tailbox.plugIn.theme.config.BaseThemeConfig;

import java.util.List;

public class ThemeTest {
    public static void main(String[] args) {
        new ThemeTest().test();
    }

    private void test() {
        ThemeLoader themeLoader = ThemeLoader.getInstance();
        // A failed init is only printed, so the test still goes on to list themes.
        try {
            themeLoader.init(context, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ThemeInfo> themeInfos = themeLoader.listThemes();
        // Needs at least one theme folder; an empty list throws IndexOutOfBoundsException here.
        ThemeInfo firstInof = themeInfos.get(0);
        themeLoader.selectTheme(firstInof);
        new UiA();
        new UiB();
    }

    Context context;

    class UiA {
        View view;
        private BaseThemeConfig themeUiConfig;

        public UiA() {
            // The config object is built before applying, so applayTheme can read it.
            initThemeConfig();
            applayTheme();
        }

        private void initThemeConfig() {
            themeUiConfig = new BaseThemeConfig(
                    view,
                    view
            );
        }

        public void applayTheme() {

        }
    }

    class UiB {
        public UiB() {
            applayTheme();
        }

        public void applayTheme() {

        }
    }
}
