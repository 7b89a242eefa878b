/*
 * Turns the traffic byte count and protection state reported by ParentCenterPao into two checks:
 * whether usage has passed the limit for the current state, and whether third-party ads may be
 * shown. Both checks read fresh values on every call and share the megabyte conversion below.
 */
package com.jalnoren.managers;

import com.jalnoren.plugins.pao.ParentCenterPao;

/**
 * 用户网络状况管理
 */
public class RecommendNetManager {

    /**
     * Thresholds in megabytes, compared with the value from getTrafficMegabytes.
     */
    private static final long LEVEL_LIMIT_1 = 100;
    private static final long LEVEL_LIMIT_2 = 300;

    /**
     * 获取流量使用量（单位M）
     */
    public static long getTrafficMegabytes() {
        long trafficBytes = ParentCenterPao.getTrafficBytes();
        if (trafficBytes != 0) {
            // Integer division truncates: 157,286,400 bytes becomes 150, and anything under
            // 1,048,576 bytes becomes 0.
            return trafficBytes / 1024 / 1024;
        }
        return 0L;
    }

    /**
     * 判断是否超过流量使用上限
     * 状态0上限100M，状态1上限300M，其他状态无上限
     */
    public static boolean isReachTheUpperLimit() {
        int state = ParentCenterPao.getTrafficProtectionState();
        long trafficMegabytes = getTrafficMegabytes();
        // Limits are strict, so exactly 100 MB in state 0 still counts as under.
        if (state == 0) {
            if (trafficMegabytes > LEVEL_LIMIT_1) {
                return true;
            }
        } else if (state == 1) {
            if (trafficMegabytes > LEVEL_LIMIT_2) {
                return true;
            }
        }
        return false;
    }

    // 根据流量状态判定是否展示第三方广告
    public static boolean isTrafficAllow4ThirdAd() {
        int state = ParentCenterPao.getTrafficProtectionState();
        long trafficMegabytes = getTrafficMegabytes();
        // State 0 blocks third-party ads whatever the usage; state 1 allows them up to 300 MB
        // inclusive, so 300 allows and 301 blocks.
        if (state == 0) {
            return false;
        } else if (state == 1) {
            if (trafficMegabytes > LEVEL_LIMIT_2) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
