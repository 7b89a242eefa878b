/*
 * Watches for the user leaving a listed ad activity in a way that suggests a click, and records an
 * analytics event when that happens. hookActivity takes an activity and, if its class is in the
 * list, remembers its name and the time. checkLeavingActivity calls doAdCheck when that same
 * activity leaves more than 500 ms after it was remembered. doAdCheck schedules a delayed task
 * that reads the shared isAtForeground flag and the app's current activity. That task records a
 * close event, records a leave-app event or only logs, then clears the tracked name and the
 * pending flag.
 */
package com.jalnoren.plugin.googleadclickcheck.manger;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.UIUtil;

/**
 * Singleton that watches listed ad activities. hookActivity records when one is shown, and
 * checkLeavingActivity starts a delayed check when that same activity leaves at least 500 ms
 * later.
 */
public class GoogleadClickCheckManger {
    /**
     * Created eagerly when the class loads, and get() returns this one instance, so every caller
     * shares all the tracking state below.
     */
    private static GoogleadClickCheckManger googleadClickCheckManger = new GoogleadClickCheckManger();
    /**
     * Matched by exact equality against getCanonicalName(), so a subclass or a same-named class in
     * another package is not tracked.
     */
    private String[] checkActivityArray = {
            "com.appodeal.ads.InterstitialActivity",
            "com.appodeal.ads.VideoActivity",
            "com.appodealx.mraid.MraidActivity",
            "com.appodeal.ads.LoaderActivity",
            "com.appodeal.ads.VideoPlayerActivity",
            "com.appodeal.ads.TestActivity",
            "com.google.android.gms.ads.AdActivity",
            "com.chartboost.sdk.CBImpressionActivity",
            "com.applovin.adview.AppLovinInterstitialActivity",
            "com.applovin.adview.AppLovinConfirmationActivity",
            "com.mopub.mobileads.MoPubActivity",
            "com.mopub.common.MoPubBrowser",
            "com.mopub.mobileads.MraidActivity",
            "com.mopub.mobileads.MraidVideoPlayerActivity",
            "com.mopub.mobileads.RewardedMraidActivity",
            "org.nexage.sourcekit.vast.activity.VASTActivity",
            "org.nexage.sourcekit.vast.activity.VPAIDActivity",
            "com.appodeal.ads.networks.vpaid.VPAIDActivity",
            "com.amazon.device.ads.AdActivity",
            "com.my.target.ads.MyTargetActivity",
            "com.facebook.ads.AudienceNetworkActivity",
            "com.startapp.android.publish.ads.list3d.List3DActivity",
            "com.startapp.android.publish.adsCommon.activities.OverlayActivity",
            "com.startapp.android.publish.adsCommon.activities.FullScreenActivity",
            "com.yandex.mobile.ads.AdActivity",
            "com.unity3d.ads.adunit.AdUnitActivity",
            "com.unity3d.ads.adunit.AdUnitSoftwareActivity",
            "com.unity3d.ads.adunit.AdUnitTransparentActivity",
            "com.unity3d.ads.adunit.AdUnitTransparentSoftwareActivity",
            "com.unity3d.ads2.adunit.AdUnitActivity",
            "com.unity3d.ads2.adunit.AdUnitSoftwareActivity",
            "com.unity3d.ads2.adunit.AdUnitTransparentActivity",
            "com.unity3d.ads2.adunit.AdUnitTransparentSoftwareActivity",
            "com.mobvista.msdk.activity.MVCommonActivity",
            "com.mobvista.msdk.reward.player.MVRewardVideoActivity",
            "com.mobvista.msdk.videofeeds.vfplayer.VideoFeedsActivity",
            "com.mobvista.msdk.out.LoadingActivity",
            "com.mobvista.msdk.interstitial.view.MVInterstitialActivity",
            "com.mobvista.msdk.mvjscommon.authority.activity.MVAuthorityActivity",
            "com.tapjoy.TJAdUnitActivity",
            "com.tapjoy.mraid.view.ActionHandler",
            "com.tapjoy.mraid.view.Browser",
            "com.tapjoy.TJContentActivity",
            "com.vungle.warren.ui.VungleActivity",
            "com.vungle.warren.ui.VungleWebViewActivity",
            "com.vungle.warren.ui.VungleFlexViewActivity",
            "com.ironsource.sdk.controller.ControllerActivity",
            "com.ironsource.sdk.controller.InterstitialActivity",
            "com.ironsource.sdk.controller.OpenUrlActivity",
            "com.adcolony.sdk.AdColonyInterstitialActivity",
            "com.adcolony.sdk.AdColonyAdViewActivity",
            "com.inmobi.rendering.InMobiAdActivity",
            "io.presage.activities.PresageActivity",
            "com.vungle.publisher.VideoFullScreenAdActivity",
            "com.vungle.publisher.MraidFullScreenAdActivity",
            "com.vungle.publisher.FlexViewAdActivity",
            "com.mintegral.msdk.reward.player.MTGRewardVideoActivity",
            "com.mintegral.msdk.activity.MTGCommonActivity"
    };
    /**
     * Public and written from outside this class. It is read only when the delayed check runs, not
     * when the check is scheduled.
     */
    public boolean isAtForeground = true;//是不是在前台
    /**
     * True from scheduling until the delayed task finishes, so another qualifying exit during that
     * window schedules nothing.
     */
    private boolean isCheckState = false;//是否在检测任务发送
    /**
     * Empty means no ad activity is being tracked, and checkLeavingActivity then returns at once.
     */
    private String nowCheckActivityName = "";//当前检测的Activity名称
    /**
     * Wall-clock milliseconds from System.currentTimeMillis(). It is compared with the leave time
     * so that ads closed within 500 ms are ignored.
     */
    private long openAdActivityTime = 0;//开始打开的时间

    public static GoogleadClickCheckManger get() {
        return googleadClickCheckManger;
    }

    private GoogleadClickCheckManger() {
    }


    public void hookActivity(Activity activity) {
        // getCanonicalName() returns null for anonymous and local classes. TextUtils.isEmpty
        // covers that case, and the return below then leaves the tracked state unchanged.
        String activityName = activity.getClass().getCanonicalName();
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        for (String name : checkActivityArray) {
            if (name.equals(activityName)) {
                nowCheckActivityName = activityName;
                openAdActivityTime = System.currentTimeMillis();
                return;
            }
        }
        // Any unlisted activity clears tracking, so an earlier ad activity no longer counts once
        // another activity has been passed here.
        nowCheckActivityName = "";
    }

    /**
     * 检查当前Activity是否为正在检测的广告Activity，是则开始检测
     */
    public void checkLeavingActivity(Activity activity) {
        if (TextUtils.isEmpty(nowCheckActivityName)) {
            return;
        }
        // A null name matches no entry, so such an activity returns at the isCheck test below.
        String activityName = activity.getClass().getCanonicalName();
        boolean isCheck = false;
        for (String name : checkActivityArray) {
            if (name.equals(activityName)) {
                isCheck = true;
            }
        }
        if (!isCheck) {// 当前Activity不是广告Activity
            return;
        }
        if (TextUtils.isEmpty(activityName)) {
            nowCheckActivityName = "";
            return;
        }
        // Example: an ad shown at 10,000 ms and leaving at 10,400 gives 400, which clears
        // tracking. Leaving at 10,600 gives 600, and the check continues.
        if ((System.currentTimeMillis() - openAdActivityTime) <= 500) {//不超过500毫秒，不做检测
            nowCheckActivityName = "";
            return;
        }
        if (TextUtils.isEmpty(nowCheckActivityName)) {// 没有正在检测的Activity
            return;
        }
        // Leaving a different listed ad activity keeps the current tracking in place instead of
        // clearing it.
        if (!nowCheckActivityName.equals(activityName)) {// 当前Activity和正在检测的Activity不一致
            return;
        }
        doAdCheck();
    }

    /***
     * 做广告点击的检测
     */
    private void doAdCheck() {
        if (isCheckState) {
            return;
        }
        isCheckState = true;
        // The name is taken now: an activity created before the task runs clears or replaces it.
        final String checkActivityName = nowCheckActivityName;
        // The delay argument is 1000, and every decision below uses the state as it is when the
        // task runs.
        UIUtil.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                // The regex [.] splits on literal dots. For example, com.example.ads.AdActivity
                // gives four parts and the network "example", while a name with two or fewer parts
                // leaves the network empty.
                String[] values = checkActivityName.split("[.]");
                String adNetwork = "";
                if (values.length > 2) {
                    adNetwork = values[1];
                }
                if (isAtForeground) {// 在前台
                    // The exit counts as a close only when the current activity's local class name
                    // equals this exact string. Any other foreground activity is only logged.
                    if (App.get() != null && App.get().curActivity != null && "com.ralbetec.jalnoren.Main".equals(App.get().curActivity.getLocalClassName())) {
                        AiolosAnalytics.get().recordEvent(
                                GoogleadClickCheckAiolosKey.GOOGLE_AD_CLICK_CLOSE
                                , adNetwork);
                        LogUtil.e(
                                "====GoogleadClickCheckManger===="
                                , "点击关闭，广告商是：" + adNetwork);
                    } else {
                        LogUtil.e(
                                "====GoogleadClickCheckManger===="
                                , "点击广告，点起来玩的，没给反应，广告商是：" + adNetwork);
                    }
                } else {// 不在前台
                    // If the app is no longer in the foreground after the delay, the exit is
                    // recorded under the jump key along with the network part.
                    AiolosAnalytics.get().recordEvent(
                            GoogleadClickCheckAiolosKey.GOOGLE_AD_CLICK_JUMP_GP
                            , adNetwork);
                    LogUtil.e(
                            "====GoogleadClickCheckManger===="
                            , "点击跳转GP，广告商是：" + adNetwork);
                }
                // Both outcome branches reach this reset, so the next listed ad activity that is
                // shown starts a fresh check.
                nowCheckActivityName = "";
                isCheckState = false;
            }
        }, 1000);
    }

}
