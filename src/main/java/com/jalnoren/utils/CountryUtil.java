package com.jalnoren.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 国家与地区
 */
public class CountryUtil {
    /** 欧洲经济区、英国、瑞士与美国 */
    private static final Set<String> EUROPE_OR_US = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH",
            "US"));

    /**
     * 系统地区是否在欧洲或美国（需要GDPR等同意设置）
     */
    public static boolean isEuropeOrUS() {
        // Uses the region of the default locale, upper-cased; a locale without a region gives an
        // empty code and returns false. This reflects the system setting, not the device location.
        return EUROPE_OR_US.contains(Locale.getDefault().getCountry().toUpperCase(Locale.ROOT));
    }
}
