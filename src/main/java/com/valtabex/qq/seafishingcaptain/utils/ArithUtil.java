package com.valtabex.qq.seafishingcaptain.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money amounts held as doubles.
 */
public class ArithUtil {
    // 精确加法：0.1 + 0.2 得 0.3，而不是 0.30000000000000004
    public static double add(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }
}
