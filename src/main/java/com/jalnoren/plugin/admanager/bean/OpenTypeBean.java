package com.jalnoren.plugin.admanager.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 广告开关接口的返回：直客、自媒体、第三方广告、支付与激励视频各组开关，"1"为开
 */
public class OpenTypeBean {
    /**
     * Filled by Gson. A key missing from the response leaves its field null, so callers must
     * null-check each level: data, group, then switch.
     */
    private String status;
    private DataBean data;

    public String getStatus() { return status; }
    public DataBean getData() { return data; }

    /**
     * Groups ad, media, third_ad, pay and inspire. Any group may be null if the response omits it.
     */
    public static class DataBean {
        private AdBean ad;
        private MediaBean media;
        /**
         * The JSON key is third_ad. Without this annotation Gson would look for thirdAd and leave
         * the field null.
         */
        @SerializedName("third_ad")
        private ThirdAdBean thirdAd;
        private PayBean pay;
        private InspireBean inspire;

        public AdBean getAd() { return ad; }
        public MediaBean getMedia() { return media; }
        public ThirdAdBean getThirdAd() { return thirdAd; }
        public PayBean getPay() { return pay; }
        public InspireBean getInspire() { return inspire; }

        /**
         * Every switch is a string, on only when it is "1". A missing key reads as null.
         */
        public static class AdBean {
            private String banner;
            @SerializedName("start_up")
            private String startUp;
            private String infix;
            @SerializedName("parent_banner")
            private String parentBanner;
            private String paster;
            private String rest;
            private String unlock;
            private String custom;
            @SerializedName("shut_down")
            private String shutDown;
            @SerializedName("parent_entry_state")
            private String parentEntryState;

            public String getBanner() { return banner; }
            public String getStartUp() { return startUp; }
            public String getInfix() { return infix; }
            public String getParentBanner() { return parentBanner; }
            public String getPaster() { return paster; }
            public String getRest() { return rest; }
            public String getUnlock() { return unlock; }
            public String getCustom() { return custom; }
            public String getShutDown() { return shutDown; }
            public String getParentEntryState() { return parentEntryState; }
        }

        /**
         * Keys such as welcome_re and ad_wall_state also name the saved prefs that AdSwitchChecker
         * reads, though some of those prefs add a _state suffix.
         */
        public static class MediaBean {
            private String banner;
            @SerializedName("start_up")
            private String startUp;
            @SerializedName("shut_down")
            private String shutDown;
            private String infix;
            @SerializedName("welcome_re")
            private String welcomeRe;
            @SerializedName("game_re")
            private String gameRe;
            private String push;
            private String box;
            private String introduction;
            private String natural;
            @SerializedName("mv_re")
            private String mvRe;
            /**
             * The annotation fixes the JSON key, so the field can be renamed without affecting
             * parsing. The getter name is what callers use.
             */
            @SerializedName("download_type")
            private String donwloadType;
            /**
             * The key is pay4ad, all lower case, while the field keeps pay4Ad.
             */
            @SerializedName("pay4ad")
            private String pay4Ad;
            @SerializedName("ad_wall_state")
            private String adWallState;
            @SerializedName("box_style")
            private String boxStyle;
            @SerializedName("story_state")
            private String storyState;
            @SerializedName("app_state")
            private String appState;
            @SerializedName("accompany_state")
            private String accompanyState;
            @SerializedName("activity_inspire_state")
            private String activityInspireState;

            public String getBanner() { return banner; }
            public String getStartUp() { return startUp; }
            public String getShutDown() { return shutDown; }
            public String getInfix() { return infix; }
            public String getWelcomeRe() { return welcomeRe; }
            public String getGameRe() { return gameRe; }
            public String getPush() { return push; }
            public String getBox() { return box; }
            public String getIntroduction() { return introduction; }
            public String getNatural() { return natural; }
            public String getMvRe() { return mvRe; }
            public String getDonwloadType() { return donwloadType; }
            public String getPay4Ad() { return pay4Ad; }
            public String getAdWallState() { return adWallState; }
            public String getBoxStyle() { return boxStyle; }
            public String getStoryState() { return storyState; }
            public String getAppState() { return appState; }
            public String getAccompanyState() { return accompanyState; }
            public String getActivityInspireState() { return activityInspireState; }
        }

        public static class ThirdAdBean {
            private String banner;
            @SerializedName("start_up")
            private String startUp;
            @SerializedName("net_work")
            private String netWork;
            @SerializedName("collect_state")
            private String collectState;
            /**
             * This is a string even though it names a ratio. A caller must parse it and handle a
             * missing or non-numeric value.
             */
            @SerializedName("collect_ratio")
            private String collectRatio;
            @SerializedName("close_banner_state")
            private String closeBannerState;

            public String getBanner() { return banner; }
            public String getStartUp() { return startUp; }
            public String getNetWork() { return netWork; }
            public String getCollectState() { return collectState; }
            public String getCollectRatio() { return collectRatio; }
            public String getCloseBannerState() { return closeBannerState; }
        }

        /**
         * Each payment switch is a separate string. A null group means none of them was sent.
         */
        public static class PayBean {
            @SerializedName("vip_state")
            private String vipState;
            @SerializedName("ali_pay_state")
            private String aliPayState;
            @SerializedName("bd_pay_state")
            private String bdPayState;
            @SerializedName("wx_pay_state")
            private String wxPayState;

            public String getVipState() { return vipState; }
            public String getAliPayState() { return aliPayState; }
            public String getBdPayState() { return bdPayState; }
            public String getWxPayState() { return wxPayState; }
        }

        /**
         * The inner key is inspire_state, the same name as the pref read by
         * PluginAdManager.isInspireOpen.
         */
        public static class InspireBean {
            @SerializedName("inspire_state")
            private String inspireState;

            public String getInspireState() { return inspireState; }
        }
    }
}
