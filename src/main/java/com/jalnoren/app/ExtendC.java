package com.jalnoren.app;

/**
 * 扩展常量
 */
public class ExtendC {

    /** 自媒体扩展开关在SharedPreferences中的键 */
    public static class ExtendMediaSwitchStr {
        /**
         * Changing these strings orphans switch values already saved under the old keys.
         */
        public static final String ACCOMPANY_STATE = "accompany_state";
        public static final String ACTIVITY_INSPIRE_STATE = "activity_inspire_state";
    }
}
