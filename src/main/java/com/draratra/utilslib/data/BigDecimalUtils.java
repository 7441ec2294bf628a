package com.draratra.utilslib.data;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * @describe 精确的小数运算
 */
public class BigDecimalUtils {

    /**
     * 四舍五入保留 scale 位小数
     */
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
