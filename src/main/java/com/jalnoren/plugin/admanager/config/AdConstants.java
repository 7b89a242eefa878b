/*
 * Holds the string codes for ad types, channels and formats, along with key names and banner/icon
 * sizes shared across the ad manager. The codes are compared as strings, for example typeTwo is
 * "2", and AdAnalytics uses them as switch case labels, which needs them to be compile-time
 * constants.
 */
package com.jalnoren.plugin.admanager.config;

/**
 * 广告相关常量管理类
 */
public interface AdConstants {

    /**
     * 广告类型代码
     */
    interface AdTypeCodes {
        /**
         * Interface fields are implicitly public static final. The declaration order does not
         * follow the numbers, and only the string values count.
         */
        String typeZero = "0";
        String typeOne = "1";
        String typeTwo = "2";
        String typeThree = "3";
        String typeSeven = "7";
        String typeEight = "8";
        String typeNine = "9";
        String typeTen = "10";
        String typeEleven = "11";
        String typeSixteen = "16";
        String typeSeventeen = "17";
        String typeTwelve = "12";
        String typeThirteen = "13";
        String typeFourteen = "14";
        String typeFifteen = "15";
        String typeEighteen = "18";
        String typeNinetyNine = "99";
    }

    /**
     * 渠道类型代码
     */
    interface AdChannelCodes {
        String channelOne = "1";
        String channelTwo = "2";
        String channelFour = "4";
        String channelFive = "5";
        String channelSeven = "7";
    }

    /**
     * 广告格式代码
     */
    class AdFormatCodes {
        /**
         * Declared explicitly public static final, which makes these constants equivalent to the
         * interface fields above, and they are used in the same way.
         */
        public static final String formatOne = "1";
        public static final String formatTwo = "2";
        public static final String formatThree = "3";
        public static final String formatFour = "4";
        public static final String formatFive = "5";
        public static final String formatSix = "6";
        public static final String formatSeven = "7";
        public static final String formatEight = "8";
        public static final String formatNine = "9";
        public static final String formatTen = "10";
        public static final String formatEleven = "11";
        public static final String formatTwelve = "12";
        public static final String formatFourteen = "14";
        public static final String formatSixteen = "16";
        public static final String formatSeventeen = "17";
        public static final String formatEighteen = "18";
        public static final String formatNineteen = "19";
        public static final String formatTwentyOne = "21";
        public static final String formatTwentyTwo = "22";
        public static final String formatTwentyThree = "23";
    }

    interface AppKeys {
        String appKey = "cce1520c227dfb0794ece699ee1f6acd";
    }

    /**
     * 广告状态Key
     */
    interface AdStateKeys {
        /**
         * Key names under which ad state and settings are stored or looked up elsewhere.
         */
        String bannerStateKey = "thirdad_banner_state";
        String startupStateKey = "thirdad_startup_state";
        String networkStateKey = "thirdad_network_state";
        String adManagerKey = "admanager_4";
        String collectStateKey = "thirdad_collect_state";
        String collectRatioKey = "thirdad_collect_ratio";
    }

    /**
     * 尺寸常量
     */
    int bannerWidth = 320;
    /**
     * Plain integers with no unit attached in this file. The banner is 320 by 50.
     */
    int bannerHeight = 50;
    int iconSize = 59;
    int closeButtonSize = 43;

}
