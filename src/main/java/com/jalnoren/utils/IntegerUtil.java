package com.jalnoren.utils;

/**
 * 数字辅助
 */
public class IntegerUtil {

    /** 字符串转整数，空或非数字时为0 */
    public static int str2Int(String value) {
        try {
            // Trims first, so " 42 " gives 42; an out-of-range value such as "3000000000" also
            // gives 0.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
