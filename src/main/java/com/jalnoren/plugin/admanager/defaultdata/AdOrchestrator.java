/*
 * Runs the app's ad startup and display as one process-wide instance, with one flow for
 * international builds and another for domestic ones. initAdManager first loads locally saved
 * startup and banner items, then the chosen flow asks the server for ad switches, per-type ad
 * lists and ad configuration, and hands the results to the banner, open-screen, interstitial,
 * rewarded and video-patch managers. The switchReady and configReady flags form a gate: the
 * startup ad is preloaded only after both requests have returned, whichever comes second. Banner
 * and startup items kept in fields are read later by showBanner, canShowStartupAd and
 * showOpenScreen.
 */
package com.jalnoren.plugin.admanager.defaultdata;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.AdConfigBean;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.managers.AppAdManager;
import com.jalnoren.managers.BaseServiceManager;
import com.jalnoren.plugin.admanager.api.ApiServiceHolder;
import com.jalnoren.plugin.admanager.banner.AdConfigRequester;
import com.jalnoren.plugin.admanager.banner.AdListRequester;
import com.jalnoren.plugin.admanager.banner.BannerManager;
import com.jalnoren.plugin.admanager.banner.DomesticInterstitialManager;
import com.jalnoren.plugin.admanager.banner.IpRegionLocator;
import com.jalnoren.plugin.admanager.banner.OpenScreenManager;
import com.jalnoren.plugin.admanager.banner.OpenTypeRequester;
import com.jalnoren.plugin.admanager.banner.VideoPatchManager;
import com.jalnoren.plugin.admanager.config.AdAnalytics;
import com.jalnoren.plugin.admanager.config.AdSwitchChecker;
import com.jalnoren.plugin.admanager.listener.AdListCallback;
import com.jalnoren.plugin.admanager.listener.AdSwitchCallback;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.AgeSettingPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.BannerManagerPao;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.jalnoren.plugins.pao.InterstitialPao;
import com.jalnoren.plugins.pao.RewardedVideoPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.ManifestUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 广告管理器汇总类
 * <p>
 * 该类负责整个广告流程的编排，包括：
 * - 广告配置请求
 * - 开屏广告预加载与显示
 * - 插屏、激励视频、Banner广告初始化
 * - Banner广告显示
 * </p>
 */
public class AdOrchestrator {

    // ==================== 常量定义 ====================

    /** 国际版广告类型列表 */
    public static final String[] internationalAdTypes = {"4", "19"};
    
    /** 默认广告类型列表 */
    public static final String[] defaultAdTypes = {"1", "2", "3", "4", "16", "17", "22", "24"};
    
    /** SuperApp广告类型列表 */
    public static final String[] superAdTypes = {"1", "3", "16", "17", "24"};

    // ==================== 懒加载与单例 ====================

    /** 静态单例持有类，JVM保证线程安全 */
    private static final class SingletonHolder {
        /**
         * The instance is built when the holder class is first loaded, which happens on the first
         * getInstance call, so construction is lazy and the class loader runs it once.
         */
        private static final AdOrchestrator INSTANCE = new AdOrchestrator();
    }

    /**
     * 获取AdOrchestrator单例实例
     *
     * @return AdOrchestrator实例
     */
    public static AdOrchestrator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so getInstance is the only way to reach the shared instance and its state flags.
     */
    private AdOrchestrator() {
    }

    // ==================== 成员变量 ====================

    /** 开屏广告 */
    private AdConfigItemBean startupAdItem;

    /** 由两组列表选出的Banner广告，优先于bannerAdItem使用 */
    private AdConfigItemBean bannerBAdItem;

    /** Banner广告 */
    private AdConfigItemBean bannerAdItem;

    /** 开屏广告是否已因条件不满足而放弃 */
    private boolean startupAdGivenUp = false;

    /** 广告开关请求是否已返回 */
    private boolean switchReady = false;

    /** 广告配置请求是否已返回 */
    private boolean configReady = false;

    // ==================== 初始化方法 ====================

    /**
     * 初始化广告管理器
     */
    public void initAdManager() {
        // Saved items are loaded before any network work, so showBanner and canShowStartupAd have
        // an item to use while requests are still in flight.
        LogUtil.ad("adManager init", 3);
        // 加载本地保存的广告数据
        loadStartupItems();
        // 初始化广告管理器
        if (ApkUtil.isInternationalApp()) {
            // International builds skip the banner stats report, the IP lookup and the domestic
            // config request; they fetch their config from a separate endpoint instead.
            startInternationalFlow();
        } else {
            startDomesticFlow();
        }
    }

    /**
     * 加载本地保存的Banner与开屏广告数据
     */
    private void loadStartupItems() {
        // On the domestic path both fields are replaced later by the config callbacks:
        // bannerAdItem in onBannerList and startupAdItem in onStartupList.
        bannerAdItem = AdConfigRequester.getDefaultConfigItem();
        startupAdItem = AdConfigRequester.loadSavedConfigItem();
    }

    /**
     * 启动国内版广告流程
     */
    private void startDomesticFlow() {
        // 上报Banner显示数据
        reportBannerShowStats();
        // Order matters here: preloadAdLists and requestAdConfig each reach tryPreloadStartupAd
        // from their callbacks, and requestAdList depends on switchReady, so the switch request is
        // started before the config request.
        IpRegionLocator.requestIp();
        AppAdManager.get().startUp();
        // 预加载广告列表
        preloadAdLists();
        // 获取广告配置数据
        requestAdConfig();
    }

    /**
     * 上报Banner显示统计数据到友盟
     */
    private void reportBannerShowStats() {
        // Both values must be non-empty; a saved name with no time, or the reverse, is neither
        // sent nor cleared.
        String showTime = SpUtil.getString("SDK_BANNER_SHOW_TIME", "");
        String showName = SpUtil.getString("SDK_BANNER_SHOW_NAME", "");
        if (TextUtils.isEmpty(showName) || TextUtils.isEmpty(showTime)) {
            return;
        }
        UmengAnalytics.get().sendEventWithMap("D2E0FBED3468F252108892236016D836", showName, showTime, true);
        // The keys are removed only after the event is sent, so each saved name and time pair is
        // reported once.
        SpUtil.removeKeys("SDK_BANNER_SHOW_TIME", "SDK_BANNER_SHOW_NAME");//删除本地保存
    }

    /**
     * 请求广告开关，返回后预加载广告列表
     */
    private void preloadAdLists() {
        // With no network, switchReady stays false. Every later requestAdList call then returns
        // early, and the startup gate never opens in this process.
        if (!NetUtil.isNetActive()) {
            return;
        }

        // The switch callback is where switchReady gets set, and it is the only place in this
        // class that triggers the per-type list requests.
        OpenTypeRequester.getInstance().requestAdSwitch(new AdSwitchCallback() {
            // Success and failure both set switchReady and go on the same way, so the startup gate
            // and the list requests never wait on the switch result. switchReady must be set before
            // requestAdListsByLanguage, because requestAdList ignores every call while it is
            // false.
            @Override
            public void onSwitchSuccess() {
                switchReady = true;
                requestAdListsByLanguage();
                // 尝试预加载开屏广告
                tryPreloadStartupAd();
            }

            @Override
            public void onSwitchFailure(String reason) {
                switchReady = true;
                requestAdListsByLanguage();
                tryPreloadStartupAd();
            }
        });
    }

    /**
     * 启动国际版广告流程
     */
    private void startInternationalFlow() {
        // On this path nothing sets configReady, so the switch callback's tryPreloadStartupAd call
        // returns at its gate and only the list requests take effect.
        preloadAdLists();
        AppAdManager.get().startUp();
        requestInternationalAdConfig();
    }

    // ==================== 广告显示条件检查 ====================

    /**
     * 检查是否可以显示开屏广告
     *
     * @return true表示可以显示，false表示不可以显示
     */
    public boolean canShowStartupAd() {
        // With no item there is nothing to check, and no event is reported.
        if (startupAdItem == null) {
            return false;
        }
        // Once startupAdGivenUp is true, this returns false without any check.
        boolean notDomesticChannel = !ApkUtil.isDomesticChannelInternationalApp();
        if (notDomesticChannel && !startupAdGivenUp) {
            if (!NetUtil.isNetActive()) {
                AdAnalytics.sendAdEvent(startupAdItem, "NoNet");
                return false;
            }
            // The same net, switch and readiness checks as tryPreloadStartupAd, but this one reports
            // readiness instead of preloading. The event names "NoNet", "SwitchOff" and
            // "NetNoMatch" match the ones sent there.
            if (BusinessAdUtil.isRightNet4ThirdAd(startupAdItem.getAdvertiserType())) {
                String splashState = SpUtil.getString(
                        "thirdad_startup_state",
                        BaseServiceManager.get().mDefaultStartupState
                );
                // Only the exact value "0" turns startup ads off; any other stored value, or the
                // default when none is stored, lets the ready check decide.
                if (!"0".equals(splashState)) {
                    return OpenScreenManager.getInstance().isOpenScreenReady(startupAdItem.getAdvertiserType());
                } else {
                    AdAnalytics.sendAdEvent(startupAdItem, "SwitchOff");
                }
            } else {
                AdAnalytics.sendAdEvent(startupAdItem, "NetNoMatch");
            }
            return false;
        } else {
            // Reached for domestic-channel international builds, or after tryPreloadStartupAd has
            // given up; nothing is reported here.
            return false;
        }
    }

    // ==================== 广告显示方法 ====================

    /**
     * 显示开屏广告
     *
     * @param parentView 父视图
     * @param callback   结果回调
     */
    public void showOpenScreen(final ViewGroup parentView, final IShowOpenScreenCallback callback) {
        // With no startup item the call does nothing at all, and the callback is never invoked, so
        // callers must not wait on it in that case.
        if (startupAdItem != null) {
            OpenScreenManager.getInstance().showOpenScreen(startupAdItem.getAdvertiserType(), parentView, callback);
        }
    }

    /**
     * 显示Banner广告
     *
     * @param style 广告样式
     * @param flag  显示标记
     * @return 国际版禁止广告时返回false，其余返回true
     */
    public boolean showBanner(int style, String flag) {
        // The return value is false only for an international build where isAllow is true; the
        // domestic paths return true even when nothing is shown because the user has paid or the
        // network is down.
        if (ApkUtil.isInternationalApp()) {
            // 如果禁止广告则不显示，反之则显示
            if (GooglePlayPurchasesPao.INSTANCE.isAllow()) {
                return false;
            } else {
                showBannerView(style, flag);
            }
        } else if (ApkUtil.isDomesticChannelInternationalApp()) {
            // Domestic-channel international builds never show a banner, but still return true.
            LogUtil.ad("non-chinese do not display banner", 1);
        } else {
            showDomesticBanner(style, flag);
        }
        return true;
    }

    /**
     * 转交Banner管理器处理
     *
     * @param activityName 页面名称
     */
    public void resumeBanner(String activityName) {
        // Forwards the page name so the banner manager can tie banners to the page that is
        // resumed.
        BannerManager.getInstance().onBannerResume(activityName);
    }

    /**
     * 转交Banner管理器处理
     *
     * @param activityName 页面名称
     */
    public void pauseBanner(String activityName) {
        // Forwards the page name so the banner manager can tie banners to the page that is paused.
        BannerManager.getInstance().onBannerPause(activityName);
    }

    // ==================== 广告列表请求 ====================

    /**
     * 根据设备语言请求对应的广告列表
     */
    private void requestAdListsByLanguage() {
        // Picks the type set by build and language. An international super app asks only for "19";
        // other international builds ask for "4" and "19"; a domestic build asks for nothing
        // unless the UI language is "zh", then for the five super types or the eight default
        // types.
        boolean isSuper = ApkUtil.isSuperApp();
        if (ApkUtil.isInternationalApp()) {
            if (isSuper) {
                requestAdList("19");
            } else {
                for (String adType : internationalAdTypes) {
                    requestAdList(adType);
                }
            }
        } else {
            // Domestic builds with any other UI language request no lists at all.
            if (!TextUtils.equals("zh", UIUtil.getLanguage())) {
                return;
            }
            if (ApkUtil.isSuperApp()) {
                for (String adType : superAdTypes) {
                    requestAdList(adType);
                }
            } else {
                for (String adType : defaultAdTypes) {
                    requestAdList(adType);
                }
            }
        }
    }

    /**
     * 请求特定类型的广告列表
     *
     * @param adType 广告类型
     */
    public void requestAdList(String adType) {
        LogUtil.t("requestAdList type = :" + adType);
        // Three filters run in order: the switch must have returned, the type must be switched on,
        // and the build must not be the isLY variant. A call made before the switch callback is
        // dropped, not queued.
        if (!switchReady) {
            return;
        }
        if (!isSupportedAdType(adType)) {
            return;
        }
        if (ApkUtil.isLY()) {
            return;
        }
        // Both requesters receive the same type string; only the endpoint family differs by build.
        if (ApkUtil.isInternationalApp()) {
            AdListRequester.getInstance().requestGoogleAdList(adType);
        } else {
            AdListRequester.getInstance().requestDomesticAdList(adType);
        }
    }

    /**
     * 检查广告类型是否支持
     *
     * @param adType 广告类型
     * @return true表示支持，false表示不支持
     */
    private boolean isSupportedAdType(String adType) {
        // adType must not be null, since a switch on a null String throws NullPointerException.
        // Any type not listed here, for example "21", counts as unsupported, so requestAdList
        // ignores it.
        switch (adType) {
            case "1":
                return AdSwitchChecker.isAdType1Open();
            case "2":
                return AdSwitchChecker.isAdType2Open();
            case "3":
                return AdSwitchChecker.isAdType3Open();
            case "4":
                return AdSwitchChecker.isAdType4Open();
            case "16":
                return AdSwitchChecker.isAdType16Open();
            case "22":
                return AdSwitchChecker.isAdType22Open();
            case "19":
                return AdSwitchChecker.isAdType19Open();
            case "17":
                return AdSwitchChecker.isAdType17Open();
            case "24":
                return AdSwitchChecker.isAdType24Open();
            default:
                return false;
        }
    }

    // ==================== 广告配置请求 ====================

    /**
     * 配置与开关都返回后尝试预加载开屏广告
     */
    private void tryPreloadStartupAd() {
        // Gate for the startup ad: it runs only after both the switch request (switchReady) and the
        // config request (configReady) have returned. Both callbacks call this method, so
        // whichever returns second does the work. On the international path nothing in this class
        // sets configReady, so this method always returns here.
        if (!configReady || !switchReady) {
            // This check happens before the item is used, so startupAdItem is read only after
            // configReady, once onStartupList has set it or onError kept the saved one.
            return;
        }
        // Domestic-channel international builds return without setting startupAdGivenUp;
        // canShowStartupAd rejects them on its own check.
        boolean domesticChannel = ApkUtil.isDomesticChannelInternationalApp();
        if (domesticChannel) {
            return;
        }
        // No network reports NoNet but leaves startupAdGivenUp false, so a later canShowStartupAd
        // call still runs its own checks.
        if (!NetUtil.isNetActive()) {
            AdAnalytics.sendAdEvent(startupAdItem, "NoNet");
            return;
        }
        if (BusinessAdUtil.isRightNet4ThirdAd(startupAdItem.getAdvertiserType())) {
            String splashState = SpUtil.getString(
                    "thirdad_startup_state",
                    BaseServiceManager.get().mDefaultStartupState
            );
            if (!"0".equals(splashState)) {
                // A successful preload returns early, so startupAdGivenUp stays false and
                // canShowStartupAd can go on to ask whether the open screen is ready.
                OpenScreenManager.getInstance().preloadOpenScreen(startupAdItem);
                return;
            } else {
                AdAnalytics.sendAdEvent(startupAdItem, "SwitchOff");
            }
        } else {
            AdAnalytics.sendAdEvent(startupAdItem, "NetNoMatch");
        }
        // Reached only after a SwitchOff or NetNoMatch report; from then on canShowStartupAd
        // returns false without checking again.
        startupAdGivenUp = true;
    }

    /**
     * 请求国内版广告配置
     */
    private void requestAdConfig() {
        LogUtil.t("requestAdConfig 111");
        if (ApkUtil.isInternationalApp()) {
            return;
        }
        LogUtil.t("requestAdConfig 222");
        // The network event is sent before the connectivity check, so it is reported whether or
        // not the request goes out.
        AdAnalytics.sendNetworkEvent();
        // Returning here leaves configReady false, so tryPreloadStartupAd never gets past its gate
        // in this process and the startup ad is not preloaded.
        if (!NetUtil.isNetActive()) {
            LogUtil.ad("parseBannerFail:no net", 2);
            AdAnalytics.sendSecondaryEvent("无网络");
            AdAnalytics.sendAdClick("NoNet");
            return;
        }

        AdConfigRequester.getInstance().requestAdConfig(new AdListCallback() {
            @Override
            public void onBannerList(List<AdConfigItemBean> adList) {
                LogUtil.ad("parseBannerSuccess", 2);
                // The picked item replaces the default loaded in loadStartupItems, and it may be
                // null; showBannerView then falls back to bannerBAdItem or shows nothing.
                bannerAdItem = BannerManager.getInstance().pickBannerAd(adList);

                // For advertiser type "24", the app id is saved under the key shown so it can be
                // read later from shared preferences.
                if (bannerAdItem != null && TextUtils.equals(bannerAdItem.getAdvertiserType(), "24")) {
                    SpUtil.putString("topon_app_id", bannerAdItem.getAdAppId());
                }

                // Reports the list size as text, for example "3" for three items, or the
                // empty-data label when the list is null.
                AdAnalytics.sendSecondaryEvent(adList == null ? "数据为空" : adList.size() + "");
            }

            @Override
            public void onStartupList(List<AdConfigItemBean> adList) {
                LogUtil.ad("parseStartUpSuccess", 2);
                // The chosen startup ad is saved as five keys (type, format, app id, unit id, logo
                // type) so a later launch can restore it in loadStartupItems.
                AdConfigItemBean selectedAd = BannerManager.getInstance().pickOpenScreenAd(adList);
                // With no pick, the five saved keys are cleared before startupAdItem is reloaded
                // from saved data.
                if (selectedAd == null) {
                    SpUtil.remove("SU_AT");
                    SpUtil.remove("SU_AF");
                    SpUtil.remove("SU_AI");
                    SpUtil.remove("SU_UI");
                    SpUtil.remove("SU_LT");
                    AdAnalytics.sendAdClick("NoData");
                    startupAdItem = AdConfigRequester.loadSavedConfigItem();
                } else {
                    SpUtil.putString("SU_AT", selectedAd.getAdvertiserType());
                    SpUtil.putString("SU_AF", selectedAd.getAdFormat());
                    SpUtil.putString("SU_AI", selectedAd.getAdAppId());
                    SpUtil.putString("SU_UI", selectedAd.getAdUnitId());
                    SpUtil.putString("SU_LT", selectedAd.getLogoType());
                    // Reports the choice as type and format joined by an underscore, for example
                    // "5_3" for type "5" and format "3".
                    AdAnalytics.sendAdClick(selectedAd.getAdvertiserType() + "_" + selectedAd.getAdFormat());
                    // startupAdItem gets a new item built from just the five saved fields, not the
                    // picked object itself.
                    startupAdItem = new AdConfigItemBean(
                            selectedAd.getAdvertiserType(),
                            selectedAd.getAdFormat(),
                            selectedAd.getAdAppId(),
                            selectedAd.getAdUnitId(),
                            selectedAd.getLogoType()
                    );
                }
                // onStartupList and onError are the only places that set configReady, so only
                // these two callbacks open the config half of the startup gate.
                configReady = true;
                tryPreloadStartupAd();
            }

            @Override
            public void onInterstitialList(List<AdConfigItemBean> adList) {
                // Interstitial selection and preloading belong entirely to the domestic
                // interstitial manager.
                DomesticInterstitialManager.selectAndPreload(adList);
            }

            @Override
            public void onVideoPatchList(List<AdConfigItemBean> adList) {
                // The video-patch manager chooses its own item from the list.
                VideoPatchManager.chooseAdConfig(adList);
            }

            @Override
            public void onBannerBLists(List<AdConfigItemBean> extraList, List<AdConfigItemBean> defaultList) {
                // The result takes priority over bannerAdItem in showBannerView whenever it is not
                // null.
                bannerBAdItem = BannerManager.getInstance().pickBannerBWithExtra(extraList, defaultList);
            }

            @Override
            public void onError(String error) {
                LogUtil.ad("parseBannerFail:" + error, 2);
                AdAnalytics.sendSecondaryEvent("请求失败");
                AdAnalytics.sendAdClick("RequestFail_" + error);
                // A failed request still opens the config half of the gate, so the startup ad is
                // judged with the item loaded from saved data.
                configReady = true;
                tryPreloadStartupAd();
            }
        });
    }

    // ==================== 国际版广告配置 ====================

    /**
     * 请求国际版广告配置
     */
    public void requestInternationalAdConfig() {
        // If none of the three plugins is present, no request is made and no ad type is
        // initialised.
        if (PluginUtil.INSTANCE.getPlugin("Interstitial") == null
                && PluginUtil.INSTANCE.getPlugin("RewardedVideo") == null
                && PluginUtil.INSTANCE.getPlugin("BannerManager") == null) {
            return;
        }
        // Without network, all three ad types start from fallback lists; the interstitial count
        // carries the code -99 instead of a list size.
        if (!NetUtil.isNetActive()) {
            initInterstitialAds(-99, buildInterstitialFallbackList(), false);
            initRewardedAds(buildRewardedFallbackList());
            initBannerAds(buildBannerFallbackList());
            return;
        }
        // The request sends the device country, app package, version code and a fixed "2" along
        // with data from UrlUtil.
        ApiServiceHolder.getApi()
                .fetchAdConfig(UrlUtil.getBIAPData(), App.get().packName, Locale.getDefault().getCountry(), App.get().versionCode + "", "2")
                .enqueue(new BBCallback<AdConfigBean>() {
                    @Override
                    protected void onFail(String errorType) {
                        // The interstitial codes tell the cases apart: -99 for no network, -2 for
                        // a failed request, -1 for a non-"1" status, -3 for a parse error, and
                        // otherwise the size of the list.
                        initInterstitialAds(-2, buildInterstitialFallbackList(), false);
                        initRewardedAds(buildRewardedFallbackList());
                        initBannerAds(buildBannerFallbackList());
                    }

                    @Override
                    protected void onSuccess(Call<AdConfigBean> call, Response<AdConfigBean> response) {
                        LogUtil.inter("BIAP onSuccess");
                        // Only status "1" counts as a normal response; any other status uses all
                        // three fallback lists.
                        if (TextUtils.equals(response.body().getStatus(), "1")) {//服务器正常返回
                            try {
                                // Each ad type is read from the first data entry by key: "21" for
                                // interstitial, "23" for rewarded and "17" for banner. A missing
                                // "21" entry gives null, list.size() throws, and the catch uses
                                // the fallback with -3.
                                List<AdConfigItemBean> list = response.body().getData().get(0).get("21");
                                // An empty interstitial list is passed as it is, with count 0,
                                // while the rewarded and banner blocks below switch to their
                                // fallbacks when the list is empty.
                                initInterstitialAds(list.size(), list, true);
                                if (App.get().debug) {
                                    LogUtil.inter("BIAP 插屏请求到的广告数据：" + new Gson().toJson(list));
                                }
                            } catch (Exception e) {
                                initInterstitialAds(-3, buildInterstitialFallbackList(), false);
                            }
                            // Each ad type is parsed in its own try block, so an error in one does
                            // not stop the other two from being set up.
                            try {
                                List<AdConfigItemBean> rewardedList = response.body().getData().get(0).get("23");
                                if (rewardedList != null && !rewardedList.isEmpty()) {
                                    initRewardedAds(rewardedList);
                                } else {
                                    initRewardedAds(buildRewardedFallbackList());
                                }
                            } catch (Exception e) {
                                initRewardedAds(buildRewardedFallbackList());
                            }
                            try {
                                List<AdConfigItemBean> list = response.body().getData().get(0).get("17");
                                if (list != null && !list.isEmpty()) {
                                    initBannerAds(list);
                                } else {
                                    initBannerAds(buildBannerFallbackList());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                initBannerAds(buildBannerFallbackList());
                            }
                        } else {
                            // A non-"1" status uses -1 as the interstitial count.
                            initInterstitialAds(-1, buildInterstitialFallbackList(), false);
                            initRewardedAds(buildRewardedFallbackList());
                            initBannerAds(buildBannerFallbackList());
                        }
                    }
                });
    }

    /**
     * 构建国际版广告列表（激励视频降级方案）
     *
     * @return 广告配置列表
     */
    private List<AdConfigItemBean> buildRewardedFallbackList() {
        // A fresh list is built on each call, so later clear and add calls in initRewardedAds
        // change only this copy.
        List<AdConfigItemBean> list = new ArrayList<>();
        list.add(new AdConfigItemBean("8", "4"));
        list.add(new AdConfigItemBean("15", "4"));
        list.add(new AdConfigItemBean("16", "4"));
        list.add(new AdConfigItemBean("17", "4"));
        return list;
    }

    /**
     * 构建插屏广告降级列表
     *
     * @return 广告配置列表
     */
    private List<AdConfigItemBean> buildInterstitialFallbackList() {
        List<AdConfigItemBean> list = new ArrayList<>();
        // With BIAP_LEVEL meta-data equal to 1 the fallback has only type "15"; any other value,
        // including the default 0, gives the four types "8", "15", "16" and "17".
        int biapLevel = App.getMetaData().getInt("BIAP_LEVEL", 0);
        if (biapLevel == 1) {
            list.add(new AdConfigItemBean("15", "2"));
        } else {
            list.add(new AdConfigItemBean("8", "2"));
            list.add(new AdConfigItemBean("15", "2"));
            list.add(new AdConfigItemBean("16", "2"));
            list.add(new AdConfigItemBean("17", "2"));
        }
        return list;
    }

    /**
     * 构建Banner备用列表
     *
     * @return 广告配置列表
     */
    private List<AdConfigItemBean> buildBannerFallbackList() {
        List<AdConfigItemBean> list = new ArrayList<>();
        // The banner fallback is a single item of type "8" with format "7".
        list.add(new AdConfigItemBean("8", "7"));
        return list;
    }

    // ==================== 广告SDK初始化 ====================

    /**
     * 初始化Banner广告
     *
     * @param adList 广告列表
     */
    private void initBannerAds(List<AdConfigItemBean> adList) {
        // Gson serialises the list only in debug builds, so release builds skip that cost.
        if (App.get().debug) {
            LogUtil.biapLog("Banner请求到的广告数据：" + new Gson().toJson(adList));
        }
        // The banner plugin gets the list, whether it came from the server or the fallback.
        BannerManagerPao.INSTANCE.initAd(adList);
    }

    /**
     * 初始化插屏广告
     *
     * @param count 列表数量或错误码
     * @param adList 广告列表
     * @param isFromNetwork 是否从网络请求的广告
     */
    private void initInterstitialAds(int count, List<AdConfigItemBean> adList, boolean isFromNetwork) {
        // 低龄用户展示固定广告位
        if (TextUtils.equals("com.kid58.lianyong.princessIII", App.get().packName)
                && AgeSettingPao.isLowAge()) {
            // For this package and a low-age user, the incoming list is cleared and refilled in
            // place with three fixed unit ids that share the app id from the manifest value. The
            // caller's list object is changed, including a list taken from the server response.
            adList.clear();
            String admobAppId = ManifestUtil.getValueWithSubString("A18");
            adList.add(new AdConfigItemBean("8", "2",
                    admobAppId, "ca-app-pub-0000000000000000/0000000010"));
            adList.add(new AdConfigItemBean("8", "2",
                    admobAppId, "ca-app-pub-0000000000000000/0000000011"));
            adList.add(new AdConfigItemBean("8", "2",
                    admobAppId, "ca-app-pub-0000000000000000/0000000012"));
            LogUtil.inter("BIAP 插屏广告低龄展示固定广告位：" + new Gson().toJson(adList));
        } else if (TextUtils.equals("com.kid58.lianyong.agriculturalvehicle", App.get().packName)
                && AgeSettingPao.isLowAge()) {
            adList.clear();
            String admobAppId = ManifestUtil.getValueWithSubString("A18");
            adList.add(new AdConfigItemBean("8", "2",
                    admobAppId, "ca-app-pub-0000000000000000/0000000013"));
            adList.add(new AdConfigItemBean("8", "2",
                    admobAppId, "ca-app-pub-0000000000000000/0000000014"));
            adList.add(new AdConfigItemBean("8", "2",
                    admobAppId, "ca-app-pub-0000000000000000/0000000015"));
            LogUtil.inter("BIAP 插屏广告低龄展示固定广告位：" + new Gson().toJson(adList));
        }

        // count is passed as it arrived, so after the low-age replacement it still holds the
        // original size or error code, for example -99 alongside the three fixed items.
        InterstitialPao.initInterstitialAd(count, adList, isFromNetwork);
    }

    /**
     * 初始化激励广告
     *
     * @param adList 广告列表
     */
    private void initRewardedAds(List<AdConfigItemBean> adList) {
        // 低龄用户展示固定广告位
        if (TextUtils.equals("com.kid58.lianyong.salon", App.get().packName)
                && AgeSettingPao.isLowAge()) {
            // For three packages, a low-age user's rewarded list is cleared and replaced in place
            // with three fixed unit ids; every other package keeps its list as passed in.
            adList.clear();
            String admobAppId = ManifestUtil.getValueWithSubString("A18");
            adList.add(new AdConfigItemBean("8", "4",
                    admobAppId, "ca-app-pub-0000000000000000/0000000001"));
            adList.add(new AdConfigItemBean("8", "4",
                    admobAppId, "ca-app-pub-0000000000000000/0000000002"));
            adList.add(new AdConfigItemBean("8", "4",
                    admobAppId, "ca-app-pub-0000000000000000/0000000003"));
            LogUtil.inter("BIAP 激励视频广告低龄展示固定广告位：" + new Gson().toJson(adList));
        } else if (TextUtils.equals("com.kid58.lianyong.princessIII", App.get().packName)
                && AgeSettingPao.isLowAge()) {
            adList.clear();
            String admobAppId = ManifestUtil.getValueWithSubString("A18");
            adList.add(new AdConfigItemBean("8", "4",
                    admobAppId, "ca-app-pub-0000000000000000/0000000004"));
            adList.add(new AdConfigItemBean("8", "4",
                    admobAppId, "ca-app-pub-0000000000000000/0000000005"));
            adList.add(new AdConfigItemBean("8", "4",
                    admobAppId, "ca-app-pub-0000000000000000/0000000006"));
            LogUtil.inter("BIAP 激励视频广告低龄展示固定广告位：" + new Gson().toJson(adList));
        } else if (TextUtils.equals("com.kid58.lianyong.agriculturalvehicle", App.get().packName)
                && AgeSettingPao.isLowAge()) {
            adList.clear();
            String admobAppId = ManifestUtil.getValueWithSubString("A18");
            adList.add(new AdConfigItemBean("8", "4",
                    admobAppId, "ca-app-pub-0000000000000000/0000000007"));
            adList.add(new AdConfigItemBean("8", "4",
                    admobAppId, "ca-app-pub-0000000000000000/0000000008"));
            adList.add(new AdConfigItemBean("8", "4",
                    admobAppId, "ca-app-pub-0000000000000000/0000000009"));
            LogUtil.inter("BIAP 激励视频广告低龄展示固定广告位：" + new Gson().toJson(adList));
        }
        // Sets an advertiser name for type codes "8", "15", "16" and "17"; items of any other type
        // keep whatever name they already had.
        if (adList != null) {
            for (AdConfigItemBean adItem : adList) {
                switch (adItem.getAdvertiserType()) {
                    case "8":
                        adItem.setAdvertiserName("Admob");
                        break;
                    case "15":
                        adItem.setAdvertiserName("IronSource");
                        break;
                    case "16":
                        adItem.setAdvertiserName("Vungle");
                        break;
                    case "17":
                        adItem.setAdvertiserName("UnityAds");
                        break;
                }
            }
        }
        if (App.get().debug) {
            LogUtil.biapLog("激励视频请求到的广告数据：" + new Gson().toJson(adList));
        }
        // Names are set before the hand-off, so the rewarded plugin gets items that have them.
        RewardedVideoPao.initRewardedVideoAd(adList);
    }

    /**
     * 在UI线程用固定配置显示Banner广告
     *
     * @param style 广告样式
     * @param flag  显示标记
     */
    private void showFixedBanner(final int style, final String flag) {
        // Posting the runnable moves the banner call onto the UI thread; the fixed item, type "99"
        // with format "7", is created inside the runnable.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                AdConfigItemBean fixedAdItem = new AdConfigItemBean(
                        "99", "7"
                );
                BannerManager.getInstance().showBanner(fixedAdItem, style, flag);
            }
        });
    }

    /**
     * 显示国内版Banner广告
     *
     * @param style 广告样式
     * @param flag  显示标记
     */
    private void showDomesticBanner(int style, String flag) {
        // Paid accounts see no domestic banner; the event is still reported and showBanner still
        // returns true.
        if (AccountPao.isPaid()) {
            LogUtil.ad("show banner error:has been paid", 1);
            AdAnalytics.sendCustomEvent("已付费");
            return;
        }
        if (!NetUtil.isNetActive()) {
            LogUtil.ad("show banner error:no network", 1);
            AdAnalytics.sendCustomEvent("无网络");
            return;
        }
        // Ad-system data for type "17" decides which banner is shown. When it parses and its ad
        // type passes isAd, the fixed banner is used; if it is empty, fails to parse, or is not an
        // ad type, the configured banner is used.
        String adData = BBAdSystemPao.getADData("17");
        if (!TextUtils.isEmpty(adData)) {
            try {
                Gson gson = new Gson();
                ADMediaBean adMediaBean = gson.fromJson(adData, ADMediaBean.class);
                LogUtil.e("showDomesticBanner:" + adData);
                if (BusinessAdUtil.isAd(adMediaBean.getAdType())) {
                    showFixedBanner(style, flag);
                } else {
                    showBannerView(style, flag);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                showBannerView(style, flag);
            }
        } else {
            showBannerView(style, flag);
        }
    }

    /**
     * 在UI线程显示Banner广告
     *
     * @param style 广告样式
     * @param flag  显示标记
     */
    private void showBannerView(final int style, final String flag) {
        // With neither item set there is nothing to show, and no event is reported.
        if (bannerAdItem == null && bannerBAdItem == null) {
            return;
        }
        final AdConfigItemBean adItem;
        // bannerBAdItem wins over bannerAdItem. The banner type marks which source was used: 1
        // for banner B, 0 for the regular item. It is set on the shared item itself, not on a
        // copy.
        if (bannerBAdItem != null) {
            adItem = bannerBAdItem;
            // The banner type is set on the shared field object, so the value stays on that item
            // for later calls.
            adItem.setBannerType(1);
        } else {
            adItem = bannerAdItem;
            adItem.setBannerType(0);
        }
        // International builds skip the network match check; domestic builds stop here when the
        // network does not suit third-party ads.
        if (!BusinessAdUtil.isRightNet4ThirdAd() && !ApkUtil.isInternationalApp()) {
            LogUtil.ad("banner show error:net no match", 1);
            AdAnalytics.sendCustomEvent("网络不匹配");
            return;
        }
        // A true NO_BANNER_STATE meta-data flag skips the switch check; otherwise the banner is
        // shown only when the banner switch is open. For example, flag false with the switch
        // closed stops here.
        if (!App.get().METADATA.getBoolean("NO_BANNER_STATE") && !AdSwitchChecker.isBannerOpen()) {
            LogUtil.ad("banner show error:banner switch off", 1);
            AdAnalytics.sendCustomEvent("开关关闭");
            return;
        }
        // The item is chosen before the runnable is posted, so the runnable uses that item even if
        // the fields change before it runs.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                BannerManager.getInstance().showBanner(adItem, style, flag);
            }
        });
    }

}
