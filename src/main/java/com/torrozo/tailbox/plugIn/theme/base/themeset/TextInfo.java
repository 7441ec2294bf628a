/*
 * Holds the style for one tagged TextView, read by applyText: size, text colour, background
 * colour, text and an apply type. The value setters return this for chaining; setTextApplyType
 * does not.
 */
package com.torrozo.tailbox.plugIn.theme.base.themeset;

/**
 * <p>描述：</p>
 * <p>TextView信息</p>
 */
public class TextInfo {
    String text="";
    int textSize;
    /**
     * 1 makes applyText write the text even when null; other values, including the default 0,
     * write it only when present.
     */
    int textApplyType;
    int textColor;
    int backgroundColor;
    /**
     * Four flags, all false at start; getUsed returns this array itself, so callers change these
     * flags through it.
     */
    boolean[] used = {false, false, false, false};//用于指示对应项是否有用
    public TextInfo(int textSize, int textColor, int backgroundColor) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public int getTextApplyType() {
        return textApplyType;
    }

    public void setTextApplyType(int textApplyType) {
        this.textApplyType = textApplyType;
    }

    public boolean[] getUsed() {
        return used;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public TextInfo setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public int getTextSize() {
        return textSize;
    }

    public TextInfo setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public String getText() {
        return text;
    }

    public TextInfo setText(String text) {
        this.text = text;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public TextInfo setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * Leaves out background colour and apply type.
     */
    @Override
    public String toString() {
        return "TextInfo{" +
                ", textSize=" + textSize +
                ", text='" + text + '\'' +
                ", textColor=" + textColor +
                '}';
    }
}
