/*
 * Holds display settings: four background colors, each stored as separate r, g and b parts, plus a
 * welcome title. Each color getter reads the three parts of its MColor field and passes them to
 * Color.rgb. The result is an opaque Android color int.
 */
package com.torrozo.tailbox.bean;

import android.graphics.Color;

public class DeviceConfigInfo {

    @Override
    public String toString() {
        return "DeviceConfigInfo{" +
                "waringBgColor=" + waringBgColor +
                ", menuBgColor=" + menuBgColor +
                ", infoBgColor=" + infoBgColor +
                ", titelBgColor=" + titelBgColor +
                ", welcomeTitel='" + welcomeTitel + '\'' +
                '}';
    }

    /**
     * Color.rgb expects each component in the range 0 to 255.
     */
    public static class MColor{
        int r;
        int g;
        int b;

        public int getR() {
            return r;
        }

        public void setR(int r) {
            this.r = r;
        }

        public int getG() {
            return g;
        }

        public void setG(int g) {
            this.g = g;
        }

        public int getB() {
            return b;
        }

        public void setB(int b) {
            this.b = b;
        }

        @Override
        public String toString() {
            return "MColor{" +
                    "r=" + r +
                    ", g=" + g +
                    ", b=" + b +
                    '}';
        }
    }

    private MColor waringBgColor;
    private MColor menuBgColor;
    private MColor infoBgColor;
    private MColor titelBgColor;

    public String getWelcomeTitel() {
        return welcomeTitel;
    }

    public void setWelcomeTitel(String welcomeTitel) {
        this.welcomeTitel = welcomeTitel;
    }

    private String welcomeTitel;
    /**
     * Throws NullPointerException if waringBgColor was never set; for example r=255, g=0, b=0
     * gives 0xFFFF0000.
     */
    public int getWaringBgColor() {
        return Color.rgb(waringBgColor.r,waringBgColor.g,waringBgColor.b);
    }


    public int getMenuBgColor() {
        return Color.rgb(menuBgColor.r,menuBgColor.g,menuBgColor.b);
    }


    public int getInfoBgColor() {
        return Color.rgb(infoBgColor.r,infoBgColor.g,infoBgColor.b);
    }


    /**
     * Same conversion as the other color getters, backed by titelBgColor.
     */
    public int getTopTitelBgColor() {
        return Color.rgb(titelBgColor.r,titelBgColor.g,titelBgColor.b);
    }


}
