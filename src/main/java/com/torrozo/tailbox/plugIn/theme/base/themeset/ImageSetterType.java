package com.torrozo.tailbox.plugIn.theme.base.themeset;

public enum ImageSetterType {
    /**
     * Used in a switch, so declaration order carries no meaning for applyImage.
     */
    background,//1:背景图片
    src,//2.ImageView图片
    together,//3.同时设置
    none//4.无
}
