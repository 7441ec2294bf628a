/*
 * Mutable width and height pair for one frame; both fields are public and nothing checks their
 * values.
 */
package com.arcsoft.core.util.face;

/**
 * @describe 帧（图片）的宽高
 */
public class PicInfo {
    public int width;
    public int height;

    public PicInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
