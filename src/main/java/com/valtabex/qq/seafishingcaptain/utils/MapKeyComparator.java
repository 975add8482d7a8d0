/*
 * Orders string map keys by String.compareTo, which compares UTF-16 characters case-sensitively.
 */
package com.valtabex.qq.seafishingcaptain.utils;

import java.util.Comparator;

/**
 * 按key的字典顺序排序，用于签名参数
 */
public class MapKeyComparator implements Comparator<String> {

    @Override
    public int compare(String str1, String str2) {
        return str1.compareTo(str2);
    }
}
