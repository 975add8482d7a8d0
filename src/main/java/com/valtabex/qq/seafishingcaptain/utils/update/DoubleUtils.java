package com.valtabex.qq.seafishingcaptain.utils.update;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money amounts held as doubles.
 */
public class DoubleUtils {
    // 精确减法：1.1 - 1.0 得 0.1
    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }
}
