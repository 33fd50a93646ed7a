/*
 * True only for null or zero-length text; whitespace counts as content.
 */
package com.solvetec.statistics.utils;

/**
 * 统计模块的字符串工具。
 */
public class StringUtil {
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
