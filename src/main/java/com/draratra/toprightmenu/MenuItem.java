package com.draratra.toprightmenu;

/**
 * @describe TopRightMenu 的一项：图标（资源 id，0 为无）和文字
 */
public class MenuItem {
    private int icon;
    private String text;

    public MenuItem(String text) {
        this.text = text;
    }

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
