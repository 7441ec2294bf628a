/*
 * Builds the backlight control command from four ints passed to prepareControlBLNPackages: a
 * function code, start and end colors, and a cycle count. FunCode and LedColor hold the accepted
 * values as public static ints. Every constructor and setter stores its value and rebuilds the
 * whole array, and the setters return this so calls can be chained.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.sy_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 控制背光灯指令
 *
 */
public class ControlBLNPackage extends BaseAutoCheckPackage {

    public static class FunCode {
        /**
         * 不需要用到LED
         */
        public static int nouml = 0x01;
        /**
         * LED 闪烁
         */
        public static int flash = 0x02;
        /**
         * LED常亮
         */
        public static int keepOpen = 0x03;
        /**
         * LED常灭
         */
        public static int keepClose = 0x04;
        /**
         * LED渐亮
         */
        public static int gradualOpen = 0x05;
        /**
         * LED渐灭
         */
        public static int gradualClose = 0x06;
    }

    /**
     * Combined colors are sums of the single ones: green_blue 3 = blue 1 + green 2, red_green 6 =
     * red 4 + green 2, and white 7 is all three.
     */
    public static class LedColor {
        /**
         * 关闭
         */
        public static int close = 0;
        /**
         * 蓝色
         */
        public static int blue = 1;
        /**
         * 绿色
         */
        public static int green = 2;
        /**
         * 蓝和绿色
         */
        public static int green_blue = 3;
        /**
         * 红色
         */
        public static int red = 4;
        /**
         * 红和蓝色
         */
        public static int red_blue = 5;
        /**
         * 红绿
         */
        public static int red_green = 6;
        /**
         * 白色
         */
        public static int white = 7;
    }

    int funcode = FunCode.nouml;
    int startColor = LedColor.close;
    int endColor = LedColor.close;
    ///闪烁次数
    int circulationCount = 0;


    public ControlBLNPackage() {
        super();
        // super() built the array before these initializers ran, when funcode was 0 rather than
        // FunCode.nouml. Rebuilding here applies the initialized defaults.
        setPackages(preparePackages());
    }

    /**
     * @param funcode 功能
     * @param startColor 灯的初始颜色
     * @param endColor 灯的结束颜色
     * @param circulationCount 闪烁次数
     */
    public ControlBLNPackage(int funcode, int startColor, int endColor, int circulationCount) {
        this.funcode = funcode;
        this.startColor = startColor;
        this.endColor = endColor;
        this.circulationCount = circulationCount;
        // The implicit super() built the array from zero values; this rebuild uses the arguments.
        setPackages(preparePackages());
    }



    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareControlBLNPackages(funcode, startColor, endColor, circulationCount);

    }

    /**
     * Each setter discards the current array, including any in-place edits, and rebuilds it from
     * all four fields.
     */
    public ControlBLNPackage setFuncode(int funcode) {
        this.funcode = funcode;
        setPackages(preparePackages());
        return this;
    }

    public ControlBLNPackage setStartColor(int startColor) {
        this.startColor = startColor;
        setPackages(preparePackages());
        return this;
    }

    public ControlBLNPackage setEndColor(int endColor) {
        this.endColor = endColor;
        setPackages(preparePackages());
        return this;
    }

    public ControlBLNPackage setCirculationCount(int circulationCount) {
        this.circulationCount = circulationCount;
        setPackages(preparePackages());
        return this;
    }
}
