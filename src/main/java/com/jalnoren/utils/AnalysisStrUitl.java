package com.jalnoren.utils;

/**
 * 打点用的分段字符串
 */
public class AnalysisStrUitl {

    /** 时长（秒）所在的区间 */
    public static String getDuration4Analytics(long seconds) {
        // Zero or a negative duration gives an empty string, not a bucket.
        if (seconds <= 0) {
            return "";
        } else if (seconds <= 10) {
            // Each upper bound is inclusive: 10 falls here and 11 goes to 10-30. Likewise 600 is
            // still 3-10 minutes and 601 is over 10.
            return "0-10秒";
        } else if (seconds <= 30) {
            return "10-30秒";
        } else if (seconds <= 60) {
            return "30-60秒";
        } else if (seconds <= 180) {
            return "1-3分钟";
        } else if (seconds <= 600) {
            return "3-10分钟";
        }
        return "10分钟以上";
    }
}
