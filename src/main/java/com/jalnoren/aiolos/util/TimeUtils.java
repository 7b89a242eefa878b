package com.jalnoren.aiolos.util;

public class TimeUtils {
    public static long currentTimeSeconds() {
        // Integer division truncates: 1234999 ms gives 1234 s.
        return System.currentTimeMillis() / 1000;
    }
}
