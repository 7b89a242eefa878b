/*
 * Keeps at most one banner ad per activity name. showBanner builds the ad view through a platform
 * plugin or BannerManagerPao, wraps it in an inflated container with optional close and
 * pay-to-remove buttons, attaches it with addContentView and stores a BannerHolder in the map
 * under that name. Callbacks bound to each activity name reveal or hide those buttons and send
 * analytics, and onBannerPause, onBannerResume, closeBanner and closeAllBanners look the same
 * holders up by name. The pick methods return the first config entry whose platform plugin accepts
 * it. Leave-app timing is shared state: onLeaveApp stamps it, and the next onBannerResume reports
 * it and clears it.
 */
package com.jalnoren.plugin.admanager.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.base.BaseBanner;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IBannerCallback;
import com.jalnoren.plugin.admanager.R;
import com.jalnoren.plugin.admanager.config.AdAnalytics;
import com.jalnoren.plugin.admanager.config.AdConstants;
import com.jalnoren.plugin.admanager.config.AdLayoutParams;
import com.jalnoren.plugin.admanager.config.AdSwitchChecker;
import com.jalnoren.plugins.interfaces.IBanner;
import com.jalnoren.plugins.interfaces.IBannerV2;
import com.jalnoren.plugins.interfaces.IOpenScreen;
import com.jalnoren.plugins.pao.BannerManagerPao;
import com.jalnoren.plugins.pao.PayPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.AnalysisStrUitl;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PayUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance is reached through getInstance, and all of its state lives in memory for the life
 * of the process.
 */
public class BannerManager {

    /**
     * Keyed by the activity name passed to showBanner. An entry exists from a successful show
     * until closeBanner or closeAllBanners, and while it is there showBanner refuses a second
     * banner for that name.
     */
    private Map<String, BannerHolder>       bannerHolders = new HashMap<>();
    /**
     * Seconds since the epoch when an ad last sent the user out of the app, or -1 when no leave is
     * pending. onLeaveApp sets it and onBannerResume consumes it.
     */
    private long                            leaveTime     = -1;
    /**
     * Ad type reported together with the leave time; the two are always reset together.
     */
    private String                          leaveAdType   = null;

    /**
     * Holder-class idiom: INSTANCE is created when getInstance first touches this class, and class
     * initialization guarantees this happens once.
     */
    private static final class SingletonHolder {
        private static final BannerManager INSTANCE = new BannerManager();
    }

    private BannerManager() {}

    /**
     * 获取单例
     */
    public static BannerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 暂停横幅广告
     *
     * @param activityName 当前页面名称
     */
    public void onBannerPause(String activityName) {
        // Only the banner registered under this exact name is paused; holders whose view isn't a
        // BaseBanner have no banner and are skipped.
        if (bannerHolders != null && bannerHolders.size() > 0) {
            BannerHolder bannerHolder = bannerHolders.get(activityName);
            if (bannerHolder != null) {
                if (bannerHolder.banner != null) {
                    bannerHolder.banner.onPause();
                }
            }
        }
    }

    /**
     * 恢复横幅广告
     *
     * @param activityName 当前页面名称
     */
    public void onBannerResume(String activityName) {
        if (bannerHolders != null && bannerHolders.size() > 0) {
            BannerHolder bannerHolder = bannerHolders.get(activityName);
            if (bannerHolder != null) {
                if (bannerHolder.banner != null) {
                    bannerHolder.banner.onResume();
                }
            }
        }
        // The leave duration is measured on any resume, not only on the activity that hosted the
        // clicked ad.
        if (leaveTime <= 0) {
            return;
        }
        // Both values are whole seconds. For example, leaving at 1000 and resuming at 1045 gives
        // 45, which getDuration4Analytics turns into the reported string.
        long timeDuration = System.currentTimeMillis() / 1000 - leaveTime;
        if (timeDuration > 0) {
            String durationStr = AnalysisStrUitl.getDuration4Analytics(timeDuration);
            if (!TextUtils.isEmpty(durationStr) && !TextUtils.isEmpty(leaveAdType)) {
                UmengAnalytics.get().sendEventWithMap("F322432A3C275B6CAC776F1409947B36", leaveAdType, durationStr, true);
            }
        }
        // Cleared even when no event was sent because of a zero duration or empty type, so one
        // leave is reported at most once.
        leaveTime = -1;
        leaveAdType = null;
    }

    /**
     * 选出对应类型广告
     */
    public AdConfigItemBean pickBannerAd(List<AdConfigItemBean> adList) {
        if (adList == null) {
            LogUtil.ad("ad list null", 1);
            return null;
        }
        // List order is priority: the first non-null entry whose platform plugin loads, is an
        // IBanner and approves it through checkBanner wins. For [missing plugin, rejected,
        // accepted], the third entry is returned.
        for (AdConfigItemBean adConfigItemBean : adList) {
            if (adConfigItemBean != null) {
                String platform = AdPlatformNames.getPlatformName(adConfigItemBean.getAdvertiserType());
                IBanner pluginProxy = null;
                // A failed lookup, or a plugin of another interface (ClassCastException), leaves
                // the proxy null, so that entry is skipped and the search continues.
                try {
                    pluginProxy = (IBanner) PluginUtil.INSTANCE.getPluginWithoutCheck(platform);
                } catch (Exception e) {
                }
                if (pluginProxy != null && pluginProxy.checkBanner(adConfigItemBean)) {
                    return adConfigItemBean;
                }
            }
        }
        LogUtil.ad("banner 无对应广告:" + adList.size(), 1);
        return null;
    }

    /**
     * Same first-match search as pickBannerAd, but the plugin must implement IOpenScreen and
     * approve the entry through checkOpenScreen.
     */
    public AdConfigItemBean pickOpenScreenAd(List<AdConfigItemBean> adList) {
        if (adList == null) {
            LogUtil.ad("ad list null", 1);
            return null;
        }
        for (AdConfigItemBean adConfigItemBean : adList) {
            if (adConfigItemBean != null) {
                String platform = AdPlatformNames.getPlatformName(adConfigItemBean.getAdvertiserType());
                IOpenScreen pluginProxy = null;
                try {
                    pluginProxy = (IOpenScreen) PluginUtil.INSTANCE.getPluginWithoutCheck(platform);
                } catch (Exception e) {
                }
                if (pluginProxy != null && pluginProxy.checkOpenScreen(adConfigItemBean)) {
                    return adConfigItemBean;
                }
            }
        }
        LogUtil.ad("开屏 无对应广告:" + adList.size(), 1);
        return null;
    }

    /**
     * 选出对应类型互推广告
     */
    public AdConfigItemBean pickBannerBWithExtra(List<AdConfigItemBean> extraAdList, List<AdConfigItemBean> defaultList) {
        // The default list decides whether anything is returned; a valid extra entry on its own
        // never is.
        if (defaultList == null || defaultList.isEmpty()) {
            LogUtil.ad("bannerB2 list is null", 1);
            return null;
        }
        AdConfigItemBean defaultBean = findValidBannerBean(defaultList);
        // The extra pick is only looked for once a default bean exists. It travels as JSON inside
        // that bean, which is the same object held in defaultList, so the list element is changed
        // too.
        if (defaultBean != null && extraAdList != null && !extraAdList.isEmpty()) {
            AdConfigItemBean extraInfo = findValidBannerBean(extraAdList);
            if (extraInfo != null) {
                String extraInfoStr = new Gson().toJson(extraInfo);
                defaultBean.setExtraInfo(extraInfoStr);
            }
        }
        return defaultBean;
    }

    /**
     * 选出对应类型互推广告
     */
    private AdConfigItemBean findValidBannerBean(List<AdConfigItemBean> adList) {
        // Expects a non-null list, which pickBannerBWithExtra checks for both of its lists. It
        // uses IBannerV2.checkBannerB instead of checkBanner; otherwise the first-match rule
        // matches pickBannerAd.
        for (AdConfigItemBean adConfigItemBean : adList) {
            if (adConfigItemBean != null) {
                String platform = AdPlatformNames.getPlatformName(adConfigItemBean.getAdvertiserType());
                IBannerV2 pluginProxy = null;
                try {
                    pluginProxy = (IBannerV2) PluginUtil.INSTANCE.getPluginWithoutCheck(platform);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pluginProxy != null && pluginProxy.checkBannerB(adConfigItemBean)) {
                    return adConfigItemBean;
                }
            }
        }
        return null;
    }

    /**
     * Counts shows since this instance was created. The value is never read back from SpUtil, so a
     * new process starts again from 0.
     */
    private int showCount = 0;

    /**
     * Both onCreate and onExposure call this, so a banner reporting both adds two. The count and
     * the latest type are stored as strings.
     */
    private void recordBannerShow(String type) {
        showCount++;
        SpUtil.putString("SDK_BANNER_SHOW_TIME", "" + showCount);
        SpUtil.putString("SDK_BANNER_SHOW_NAME", type);
    }

    /**
     * Reveals whatever close controls the holder has and sends an exposure event for each one.
     * Nothing happens if the activity can't be found or no holder is registered under the name.
     */
    private void showBannerViews(String activityName) {
        Activity activity = App.get().getActivityByString(activityName);
        if (activity == null) {
            return;
        }
        BannerHolder bannerHolder = bannerHolders.get(activityName);
        if (bannerHolder == null) {
            return;
        }
        if (bannerHolder.closeView != null) {
            UmengAnalytics.get().sendEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "show");
            AiolosAnalytics.get().recordEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "show");
            bannerHolder.closeView.setVisibility(View.VISIBLE);
        }
        if (bannerHolder.vipCloseView != null) {
            UmengAnalytics.get().sendEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮曝光");
            AiolosAnalytics.get().recordEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮曝光");
            bannerHolder.vipCloseView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counterpart of showBannerViews, used on dismiss and close; it only changes visibility and
     * leaves the holder in the map.
     */
    private void hideBannerViews(String activityName) {
        Activity activity = App.get().getActivityByString(activityName);
        if (activity == null) {
            return;
        }
        BannerHolder bannerHolder = bannerHolders.get(activityName);
        if (bannerHolder == null) {
            return;
        }

        if (bannerHolder.closeView != null) {
            bannerHolder.closeView.setVisibility(View.GONE);
        }

        if (bannerHolder.vipCloseView != null) {
            bannerHolder.vipCloseView.setVisibility(View.GONE);
        }
    }

    /**
     * 移除单个横幅广告
     *
     * @param activityName 当前页面名称
     */
    public void closeBanner(final String activityName) {
        // Nothing is removed when the activity can no longer be found by name, so the holder stays
        // registered.
        Activity activity = App.get().getActivityByString(activityName);
        if (activity == null) return;
        // The holder leaves the map at once, so a new showBanner for this name is allowed before
        // the posted work runs; that work uses the captured holder.
        final BannerHolder holder = bannerHolders.remove(activityName);
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                hideBannerViews(activityName);
                if (holder != null) {
                    if (holder.container != null) {
                        holder.container.setVisibility(View.GONE);
                        holder.container.removeAllViews();
                        holder.container.destroyDrawingCache();
                    }
                }
            }
        });
    }

    /**
     * 移除全部横幅广告
     */
    public void closeAllBanners() {
        // getCurrentAct() is used only to reach the UI thread; all banners are closed, not just the
        // ones on this activity.
        Activity activity = App.get().getCurrentAct();
        // Holders are cleared on the UI thread as well, after every container has been hidden and
        // emptied.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerHolders.size() > 0) {
                    for (BannerHolder value : bannerHolders.values()) {
                        if (value != null) {
                            value.container.setVisibility(View.GONE);
                            value.container.removeAllViews();
                            value.container.destroyDrawingCache();
                        }
                    }
                    bannerHolders.clear();
                }
            }
        });
    }

    /**
     * Each banner gets its own callback bound to the activity name. This is how ad events find the
     * right holder in showBannerViews and hideBannerViews, and how they reach the CLICK_BANNER
     * listeners.
     */
    private IBannerCallback createBannerCallback(final String activityName) {
        return new IBannerCallback() {
            private static final String webBannerExposureEventId = "e3843365-62ca-44e5-a2f7-56c1efacabde";
            private static final String webBannerClickEventId = "457820ae-0a37-4df5-ba2e-9449b5a60968";

            @Override
            public void onDismiss(String adType) {
                LogUtil.ad("banner onDismiss:" + adType, 2);
                hideBannerViews(activityName);
            }

            @Override
            public void onCreate(String adType) {
                LogUtil.ad("banner onCreate:" + adType, 2);
                UmengAnalytics.get().sendEvent("B40747BD4C6A494184D36EA01965ECBC", adType, true);

                //记录出现Banner的次数
                recordBannerShow(adType);
                // Reveals the close controls as soon as the ad view reports it was created.
                showBannerViews(activityName);
                AdAnalytics.sendBannerEvent(adType);
            }

            @Override
            public void onRequest(String adType) {
                // 请求Banner广告
                UmengAnalytics.get().sendEvent("D7FE6AF07740AD3C39DAC493D2860B8B", adType, true);
            }

            @Override
            public void onClick(String adType) {
                // Only a non-empty type is logged and reported. The CLICK_BANNER post below
                // happens either way, carrying the activity name.
                if (!TextUtils.isEmpty(adType)) {
                    LogUtil.ad("banner onClick:" + adType, 2);
                    UmengAnalytics.get().sendEvent("473265EA7578AE86D5C4102D9DFB5473", adType, true);

                    // A separate web-page click event fires for any type except bannerB when the
                    // activity name contains WebViewActivity.
                    if (!adType.equals("bannerB") && activityName.contains("WebViewActivity")) {
                        UmengAnalytics.get().sendEvent(webBannerClickEventId, "Banner");
                        AiolosAnalytics.get().recordEvent(webBannerClickEventId, "Banner");
                    }

                }
                RxBus.get().post("CLICK_BANNER", activityName);
            }

            @Override
            public void onError(String adType, String error) {
                LogUtil.ad("banner onError:" + adType + " = " + error, 2);
                UmengAnalytics.get().sendEventWithMap("5AF0FDAD6B662F83584E89791B391B4C", adType, error, true);
                //错误打点
                AdAnalytics.sendAdErrorEvent(adType, error);
            }

            @Override
            public void onLeaveApp(String adType) {
                LogUtil.ad("banner onLeaveApp:" + adType, 2);
                UmengAnalytics.get().sendEvent("2F69297A5EB448D6098785C5E3B21EEE", adType, true);
                // Stored in seconds to match the arithmetic in onBannerResume. A later leave
                // overwrites an earlier one that has not been reported yet.
                leaveTime = System.currentTimeMillis() / 1000;
                leaveAdType = adType;
            }

            @Override
            public void onExposure(String adType) {
                LogUtil.ad("banner onExposure:" + adType + ";" + activityName, 2);
                UmengAnalytics.get().sendEvent("3926B044BE827306583B48073651E7A4", adType, true);
                AdAnalytics.sendBannerEvent(adType);
                showBannerViews(activityName);
                recordBannerShow(adType);
                // Same WebViewActivity rule as in onClick, applied to exposure.
                if (!adType.equals("bannerB") && activityName.contains("WebViewActivity")) {
                    UmengAnalytics.get().sendEvent(webBannerExposureEventId, "Banner");
                    AiolosAnalytics.get().recordEvent(webBannerExposureEventId, "Banner");
                }
            }

            @Override
            public void onErrorDG(String error) {
                LogUtil.ad("banner onError: dg = " + error, 2);
            }

            @Override
            public void onExposureDG() {
                LogUtil.ad("banner onExposureDG", 2);
                // This exposure only reveals the controls; it records no show and sends no event.
                showBannerViews(activityName);
            }

        };
    }

    /*
     * 展示横幅广告 orientation: 1:竖屏, 2:横屏, 其他:使用全局屏幕方向
     */
    public void showBanner(AdConfigItemBean adModel, int orientation, String activityName) {
        // A null model is rejected before the international check, so the international path,
        // which ignores the model, still needs one.
        if (adModel == null) {
            LogUtil.ad("banner show error:data error", 1);
            AdAnalytics.sendCustomEvent("展示异常(数据异常)");
            return;
        }
        BannerHolder bannerHolder = bannerHolders.get(activityName);
        // One banner per activity name: a second call is dropped while a holder is registered.
        if (bannerHolder != null) {
            LogUtil.ad("banner show error:added", 1);
            return;
        }
        if (ApkUtil.isInternationalApp()) {
            showInternationalBanner(orientation, activityName);
            return;
        }
        // The orientation is written onto the model before the view is built, so the model handed
        // to the plugin carries it.
        adModel.setOrientation(orientation);
        LogUtil.ad("banner show:" + adModel.getAdvertiserType() + " " + adModel.getAdFormat(), 1);
        showBannerInActivity(adModel, orientation, activityName);
    }

    /**
     * Builds the view, wraps it, attaches it to the activity and registers it. Any failure before
     * the put leaves no holder, so the name stays free for another try.
     */
    private void showBannerInActivity(AdConfigItemBean adModel, int orientation, String activityName) {
        Activity activity = App.get().getActivityByString(activityName);
        if (activity == null) {
            LogUtil.ad("banner show error:activity error", 1);
            AdAnalytics.sendCustomEvent("展示异常(activity error)");
            return;
        }
        BannerHolder bannerHolder = new BannerHolder();
        View bannerView = createBannerView(adModel, activityName);
        if (bannerView == null) {
            LogUtil.ad("banner show error:adview is Empty", 1);
            return;
        }
        // Views that aren't a BaseBanner still show, but pause, resume and setActivityName can't
        // reach them.
        if (bannerView instanceof BaseBanner) {
            bannerHolder.banner = (BaseBanner) bannerView;
            bannerHolder.banner.setActivityName(activityName);
        }
        // Either container layout must hold admanager_fl_content as a RelativeLayout, because the
        // lookup below is typed that way.
        if (ApkUtil.isDuerosApp()) {
            bannerHolder.container = (RelativeLayout) View.inflate(App.get(), R.layout.view_banner_for_dueros, null);
        } else {
            bannerHolder.container = (RelativeLayout) View.inflate(App.get(), R.layout.view_banner, null);
        }
        RelativeLayout adContent = bannerHolder.container.findViewById(R.id.admanager_fl_content);
        adContent.addView(bannerView);
        // closeView is null when the close switch is off. vipCloseView is null without a pay
        // plugin or with payment switched off.
        bannerHolder.closeView = setupCloseButton(bannerHolder.container, activityName);
        bannerHolder.vipCloseView = addVipCloseButton(bannerHolder.container, orientation, activity);
        bannerHolder.container.bringToFront();

        int layoutType = getBannerLayoutType(orientation);
        activity.addContentView(bannerHolder.container, AdLayoutParams.createLayoutParams(layoutType));
        // The holder is registered only after the view is attached, and showBannerViews looks it
        // up by name. A callback that fires before this point therefore can't reveal the close
        // controls.
        bannerHolders.put(activityName, bannerHolder);
        AdAnalytics.sendCustomEvent("展示调用成功");
    }

    /**
     * International builds take the banner from BannerManagerPao with no config and use the
     * view_banner_int container with no close buttons. They call explore() right after attaching.
     */
    private void showInternationalBanner(int orientation, String activityName) {
        Activity activity = App.get().getActivityByString(activityName);
        if (activity == null) {
            LogUtil.ad("banner show error:activity error", 1);
            return;
        }
        BannerHolder bannerHolder = new BannerHolder();

        View bannerView = BannerManagerPao.INSTANCE.createBannerView();
        if (bannerView == null) {
            LogUtil.ad("banner show error:adview is Empty", 1);
            return;
        }
        if (bannerView instanceof BaseBanner) {
            bannerHolder.banner = (BaseBanner) bannerView;
            bannerHolder.banner.setActivityName(activityName);
        }
        bannerHolder.container = (RelativeLayout) View.inflate(App.get(), R.layout.view_banner_int, null);
        RelativeLayout adContent = bannerHolder.container.findViewById(R.id.admanager_fl_content);
        adContent.addView(bannerView);
        bannerHolder.container.bringToFront();
        int layoutType = getBannerLayoutType(orientation);
        activity.addContentView(bannerHolder.container, AdLayoutParams.createLayoutParams(layoutType));
        if (bannerHolder.banner != null) {
            bannerHolder.banner.explore();
        }
        bannerHolders.put(activityName, bannerHolder);
        showBannerViews(activityName);
    }

    private View createBannerView(AdConfigItemBean adModel, String activityName) {
        final String platform = AdPlatformNames.getPlatformName(adModel.getAdvertiserType());
        View bannerView;
        // bannerType 1 goes through BannerManagerPao, with the activity name copied onto the
        // model. Any other value needs the platform plugin to load as an IBanner.
        if (adModel.getBannerType() == 1) {
            adModel.setActivityName(activityName);
            bannerView = BannerManagerPao.INSTANCE.createBannerView(adModel, createBannerCallback(activityName));
        } else {
            IBanner pluginProxy = null;
            try {
                pluginProxy = (IBanner) PluginUtil.INSTANCE.getPluginWithoutCheck(platform);
            } catch (Exception e) {
                // The plugin error is only logged here; the null proxy then takes the failure
                // branch below, which also sends the event.
                LogUtil.ad("banner show error: plugin error(" + platform + ")", 1);
            }
            if (pluginProxy == null) {
                LogUtil.ad("banner show error:" + platform + "=" + adModel.getAdvertiserType(), 1);
                AdAnalytics.sendCustomEvent("展示异常(" + platform + "=" + adModel.getAdvertiserType() + ")");
                return null;
            }
            bannerView = pluginProxy.createBannerView(adModel, createBannerCallback(activityName));
        }
        if (bannerView == null) {
            LogUtil.ad("banner can't create:" + platform, 1);
            AdAnalytics.sendCustomEvent("创建失败(" + platform + "=" + adModel.getAdvertiserType() + ")");
            return null;
        }
        return bannerView;
    }

    private View setupCloseButton(ViewGroup container, String activityName) {
        View btnClose;
        // With the switch off no listener is set and null is returned, so showBannerViews and
        // hideBannerViews skip this button.
        if (AdSwitchChecker.isBannerCloseOpen()) {
            btnClose = container.findViewById(R.id.admanager_iv_close);
            LogUtil.ad("banner关闭按钮:开启", 1);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengAnalytics.get().sendEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "click");
                    AiolosAnalytics.get().recordEvent("cc5d2f7ec6804f36b7c6f7bceb5c9f74", "click");
                    // Closes only this activity's banner, through the same path as a direct call
                    // to closeBanner.
                    closeBanner(activityName);
                }
            });
        } else {
            btnClose = null;
            LogUtil.ad("banner关闭按钮:关闭", 1);
        }
        return btnClose;
    }

    private TextView addVipCloseButton(ViewGroup container, int orientation, Activity activity) {
        TextView vipCloseButton = null;
        FrameLayout flVipClose = container.findViewById(R.id.admanager_fl_vip_close);
        // The button needs both a pay plugin and the pay switch on. Otherwise null is returned and
        // nothing is added to admanager_fl_vip_close.
        if (!PayPao.hasPayPlugin()) {
            LogUtil.ad("no show close button:no pay plugin", 1);
        } else {
            if (PayUtil.INSTANCE.isPayOpen()) {
                vipCloseButton = createVipCloseView(orientation, activity);
            } else {
                LogUtil.ad("no show close button: switch off", 1);
            }
        }
        if (vipCloseButton != null) {
            flVipClose.addView(vipCloseButton);
        }
        return vipCloseButton;
    }

    private int getLandscapeLayoutType() {
        return AdLayoutParams.topCenterType;
    }

    /**
     * Portrait phones anchor the banner top-left; tablets anchor it top-centre, as landscape does.
     */
    private int getPortraitLayoutType() {
        if (UIUtil.isTablet()) {
            return AdLayoutParams.topCenterType;
        }
        return AdLayoutParams.topLeftType;
    }

    private int getLayoutTypeByScreen() {
        if (App.get().isScreenVertical) {
            return getPortraitLayoutType();
        }
        return getLandscapeLayoutType();
    }

    private boolean shouldUseFullscreen(int orientation) {
        if (orientation == 2) {
            return true;
        }
        if (orientation == 0) {
            return !App.get().isScreenVertical;
        }
        return false;
    }

    /**
     * Example: orientation 0 on a portrait phone follows isScreenVertical to getPortraitLayoutType
     * and returns topLeftType, while orientation 2 always gives topCenterType.
     */
    private int getBannerLayoutType(int orientation) {
        int layoutType;
        if (orientation == 2) {
            layoutType = getLandscapeLayoutType();
        } else if (orientation == 1) {
            layoutType = getPortraitLayoutType();
        } else {
            layoutType = getLayoutTypeByScreen();
        }
        return layoutType;
    }

    /**
     * container is the root view added to the activity, and banner is set only for BaseBanner
     * views. The two close views may be null, as decided when the holder is built.
     */
    class BannerHolder {
        RelativeLayout container;
        BaseBanner     banner;
        View           closeView;
        TextView       vipCloseView;
    }

    private TextView createVipCloseView(final int orientation, final Activity activity) {
        BannerHolder holder = bannerHolders.get(activity.toString());
        if (holder != null && holder.vipCloseView != null) {
            return holder.vipCloseView;
        }

        TextView vipCloseView = new TextView(activity);
        // Created hidden; showBannerViews makes it visible once the ad shows.
        vipCloseView.setVisibility(View.GONE);

        // Default size is the icon width by the banner height, with a 4 dp left margin. Portrait
        // phones switch to the narrower closeButtonSize width, no margin and the vertical
        // drawable.
        int height = UIUtil.dip2Px(AdConstants.bannerHeight);
        int width = UIUtil.dip2Px(AdConstants.iconSize);
        UIUtil.drawBackgroundWithId(vipCloseView, R.mipmap.ic_close_ad);
        int distance = UIUtil.dip2Px(4);

        boolean isVertical = isVerticalOrientation(orientation);
        if (isVertical && !UIUtil.isTablet()) {
            // 竖屏手机使用较窄的按钮
            width = UIUtil.dip2Px(AdConstants.closeButtonSize);
            distance = 0;
            UIUtil.drawBackgroundWithId(vipCloseView, R.mipmap.ic_close_ad_v);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.setMargins(distance, 0, 0, 0);
        vipCloseView.setLayoutParams(layoutParams);

        vipCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengAnalytics.get().sendEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮点击");
                AiolosAnalytics.get().recordEvent("C5CE7DCB06DEE952B1B4F1789F8B1D55", "关闭广告按钮点击");
                // Opens the pay-to-remove-ads flow, passing on the orientation the banner was
                // shown with.
                VerifyPao.showVerify(7, 8410, "付费去广告", orientation);
            }
        });

        return vipCloseView;
    }

    /**
     * Orientation 0 defers to the global screen flag. Any other value is vertical only when it
     * equals 1, so 2 or an unknown value counts as landscape.
     */
    private boolean isVerticalOrientation(int orientation) {
        if (orientation == 0) {
            return App.get().isScreenVertical;
        } else {
            return orientation == 1;
        }
    }

}
