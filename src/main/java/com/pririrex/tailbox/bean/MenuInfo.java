/*
 * Immutable data for one menu cell: the id read when the item is clicked, plus the icon resource
 * and hint text that MainMenuAdapter shows. Fields are set only in the constructor.
 */
package com.pririrex.tailbox.bean;

/**
 * @describe 菜单格子的一项：id 供点击分发，图标与提示文字供 MainMenuAdapter 显示
 */
public class MenuInfo {
    private int id;
    private int iconId;
    private String hintText;

    public MenuInfo(int id, int iconId, String hintText) {
        this.id = id;
        this.iconId = iconId;
        this.hintText = hintText;
    }

    public int getId() {
        return id;
    }

    public int getIconId() {
        return iconId;
    }

    public String getHintText() {
        return hintText;
    }
}
