/*
 * Carries face images for an authorization request: an RGB and an infrared picture as Base64
 * strings, their pixel width and height, and an index. Both picture strings start empty rather
 * than null, and the numbers start at zero.
 */
package com.draratra.aland_public_module.web_entity;

public class RequestFaceAuthEntity
{
    /**
     * 序号
     */
    int index;

    /**
     * RGB 人脸图片的 Base64 字符串
     */
    String rgbFacePic="";

    /**
     * 红外人脸图片的 Base64 字符串
     */
    String irFacePic="";

    /**
     * 图片的宽度，单位为像素
     */
    int width;

    /**
     * 图片的高度，单位为像素
     */
    int high;

    /**
     * No setter exists, and the field is package-private, so only code in this package can change
     * it from false.
     */
    boolean stree=false;

    public boolean isStree()
    {
        return stree;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public String getRgbFacePic()
    {
        return rgbFacePic;
    }

    public void setRgbFacePic(String rgbFacePic)
    {
        this.rgbFacePic = rgbFacePic;
    }

    public String getIrFacePic()
    {
        return irFacePic;
    }

    public void setIrFacePic(String irFacePic)
    {
        this.irFacePic = irFacePic;
    }

    public int getWidth()
    {
        return width;
    }

    /**
     * Width and height are stored as given; nothing checks them for negative values or against the
     * real size of the pictures.
     */
    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHigh()
    {
        return high;
    }

    public void setHigh(int high)
    {
        this.high = high;
    }
}
