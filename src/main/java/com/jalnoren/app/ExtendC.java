package com.jalnoren.app;

/**
 * 扩展常量：广告配置中的自媒体开关（SpUtil的键）
 */
public class ExtendC {

    public static class ExtendMediaSwitchStr {
        /** 伴学（陪伴式推荐）开关 */
        public static final String ACCOMPANY_STATE = "accompany_state";
        /** 活动激励开关，"0"为关 */
        public static final String ACTIVITY_INSPIRE_STATE = "activity_inspire_state";
    }
}
