/*
 * Runs an interstitial waterfall over a server-supplied list of ad configs. loadNextAd starts the
 * plugin for the entry at currentIndex, and every failure path goes through onAdFailed, which
 * moves the index forward and tries the next entry until the list runs out. showAd shows the first
 * loaded entry from index 0 up to currentIndex; if none is loaded while no load is running, it
 * pushes the waterfall forward. Close, and a click on the in-house ad, reset the index so loading
 * starts again at the first entry. The singleton keeps currentIndex, adState and adList across
 * these callbacks, and it also sends show counts, request results and show intervals to analytics.
 */
package com.jalnoren.plugin.interstitial;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.app.AppGlobal;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IInterstitial;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.plugin.interstitial.analytics.InterstitialTracker;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName InterstitialManager
 * @Description 插屏广告插件管理类
 */
public class InterstitialManager implements IInterstitialCallback {

    /**
     * This is the position in adList of the entry being loaded or last loaded, and the upper bound
     * of showAd's scan. -1 marks a reset, and loadNextAd turns it back into 0.
     */
    private int currentIndex = 0;
    private boolean debugMode = false;

    /**
     * The value -1 means no showAd call has happened yet, so the first call reports no interval.
     */
    private long lastRequestTime = -1;

    // "1"：广告正在初始化，"2"：空闲
    private String adState = "2";
    /**
     * It is replaced as a whole by setAdList and may be null; while it is null or empty, loading
     * and showing both do nothing.
     */
    private List<AdConfigItemBean> adList;

    /**
     * This is the holder idiom: the JVM builds INSTANCE once, lazily and thread-safely, when
     * getInstance first touches this class.
     */
    private static final class InstanceHolder {
        private static final InterstitialManager INSTANCE = new InterstitialManager();
    }

    static InterstitialManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private InterstitialManager() {

    }

    /**
     * 累加插屏展示次数
     */
    private void incrementShowCount() {
        // This is a read-modify-write with a default of 0, so the first show stores 1.
        SpUtil.putInt("BIAP_ST", SpUtil.getInt("BIAP_ST", 0) + 1);
    }

    /**
     * 上报插屏展示次数
     * <p>
     * 使用场景：在每个小循环请求广告时上报当前的插屏展示次数
     */
    public void reportShowCount() {
        // The default -1 tells "nothing stored" apart from a stored count. The key is removed
        // after reporting, so nothing is sent again until another show is counted.
        int adShowCount = SpUtil.getInt("BIAP_ST", -1);
        if (adShowCount >= 0) {
            AiolosAnalytics.get().recordEvent("6717d53f-c625-4d02-b5cf-9bbc965a6a10", adShowCount + "");
            SpUtil.remove("BIAP_ST");
        }
    }

    /**
     * 展示广告
     */
    void showAd() {
        // 上报展示间隔
        reportShowInterval();

        // hasAds and the list are read when the posted task runs, not when showAd is called, so a
        // list replaced in between is the one used.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                // 广告列表为空
                if (!hasAds()) {
                    LogUtil.inter("广告数据为空");
                    return;
                }
                //从第一个到currentIndex依次查找，已加载则展示
                for (int i = 0; i <= currentIndex && i < adList.size(); i++) {
                    String advertiserName = adList.get(i).getAdvertiserName();
                    // Names are written onto entries by loadNextAd once their type maps to a known
                    // advertiser, so entries that were never started are skipped here.
                    if (TextUtils.isEmpty(advertiserName)) {
                        LogUtil.inter(i + "name null");
                        continue;
                    }
                    String adId = adList.get(i).getAdUnitId();
                    final IInterstitial plugin = (IInterstitial) PluginUtil.INSTANCE.getPlugin(advertiserName);
                    if (plugin != null && plugin.isLoaded(adId)) {
                        LogUtil.inter("展示 " + advertiserName + " 广告");
                        plugin.show(adId);
                        incrementShowCount();
                        return;
                    }
                }

                // The waterfall only moves on when idle. While an entry is still loading ("1"), a
                // failed show just returns and waits for that load's callback.
                if ("2".equals(adState)) {
                    onAdFailed("展示失败,初始化下一个广告");
                }
            }
        });
    }

    /**
     * @return 是否有广告数据
     */
    private boolean hasAds() {
        return adList != null && adList.size() > 0;
    }

    /**
     * 按当前序号初始化广告
     */
    public void loadNextAd() {
        // With no network, the index and state are left as they are, so a later call resumes at
        // the same entry.
        if (!NetUtil.isNetActive()) {
            return;
        }
        // 初始化值
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        LogUtil.inter("初始化第 " + currentIndex + " 个广告");

        if (!hasAds()) {
            return;
        }
        // 规则的范围
        if (currentIndex >= adList.size()) {
            adState = "2";
            currentIndex = -1;
            LogUtil.inter("广告标识越界");
            return;
        }
        // 某个类型的广告为正在进行状态
        adState = "1";
        String advertiserType = adList.get(currentIndex).getAdvertiserType();
        final String advertiserName = AdvertiserNames.getAdvertiserName(advertiserType);
        final String adAppId = adList.get(currentIndex).getAdAppId();
        final String adUnitId = adList.get(currentIndex).getAdUnitId();
        final String adFormat = adList.get(currentIndex).getAdFormat();
        // The unit id is used when present and the app id otherwise. The request is tracked before
        // validation, so entries that fail are still counted.
        String adId = TextUtils.isEmpty(adUnitId) ? adAppId : adUnitId;
        InterstitialTracker.recordRequestEvent(currentIndex, advertiserName, adId);
        LogUtil.inter("初始化 " + advertiserName + " 广告，id:" + adId);
        // Each failure recurses through onAdFailed into loadNextAd with the next index. The depth
        // is bounded by the list size, because the out-of-range branch ends it.
        if (TextUtils.isEmpty(advertiserType)) {
            onAdFailed("adtype null");
            return;
        }
        if (TextUtils.isEmpty(advertiserName)) {
            onAdFailed("name null");
            return;
        }
        // The resolved name is stored on the entry so that showAd can find the plugin later
        // without mapping the type again.
        adList.get(currentIndex).setAdvertiserName(advertiserName);
        final IInterstitial plugin = (IInterstitial) PluginUtil.INSTANCE.getPlugin(advertiserName);

        if (plugin == null || !plugin.check()) {
            onAdFailed(advertiserName + " 插件为空");
            return;
        }
        // init runs on the UI thread and passes this manager as the callback, so the result comes
        // back through loadSuccess or loadFailure.
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 初始化广告
                plugin.init(InterstitialManager.this, adFormat, adAppId, adUnitId);
            }
        });
    }

    List<AdConfigItemBean> getAdList() {
        return adList;
    }

    /**
     * 设置新的广告列表
     *
     * @param adList 广告数据
     */
    public void setAdList(List<AdConfigItemBean> adList) {
        this.adList = adList;
    }

    /**
     * 设置调试模式
     *
     * @param debugMode true:上报广告 key
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * For example, with three entries that all fail at once, the index goes 0, 1, 2, 3; at 3 the
     * out-of-range branch sets -1 and the state to idle.
     */
    private void onAdFailed(String error) {
        currentIndex++;
        LogUtil.inter(error);
        loadNextAd();
    }

    /**
     * 上报执行几次插屏请求
     *
     * @param count 请求次数
     */
    public void reportRequestResult(int count) {
        // -99 is checked first because it would also match the count <= -3 branch. For example,
        // -99 gives no network, 7 gives the five-or-more bucket, -5 gives "-3", and 2 gives "2".
        String value;
        if (count == -99) {
            value = "无网络";
        } else if (count >= 5) {
            value = "5个以上";
        } else if (count <= -3) {
            value = "-3";
        } else {
            value = count + "";
        }
        AiolosAnalytics.get().recordEvent("ed377c6b-79c5-46e0-bbb5-651c83a3cddb", value);
        LogUtil.inter("插屏请求数据结果:" + value);
    }

    /**
     * 监测插屏插件类是否异常，有问题的插件做提示
     */
    static void checkPlugins() {
        // The default list is built only to check plugin health; it is never stored into adList.
        List<AdConfigItemBean> adList = buildDefaultAdList();
        for (AdConfigItemBean data : adList) {
            String advertiserName = AdvertiserNames.getAdvertiserName(data.getAdvertiserType());
            IInterstitial plugin = (IInterstitial) PluginUtil.INSTANCE.getPlugin(advertiserName);
            // Only plugins that exist but fail check() show a toast; advertisers with no plugin
            // are skipped silently.
            if (plugin != null && !plugin.check()) {
                String error = advertiserName + "  插件异常";
                LogUtil.inter(error);
                ToastUtil.toastShort(advertiserName + "  error");
            }
        }
    }

    /**
     * 构建默认广告列表
     */
    private static List<AdConfigItemBean> buildDefaultAdList() {
        List<AdConfigItemBean> adList = new ArrayList<>();
        // When the manifest meta-data level is 1, only type "15" is checked; otherwise five types
        // are checked, each mapped through AdvertiserNames.
        if (App.getMetaData().getInt("BIAP_LEVEL", 0) == 1) {
            adList.add(new AdConfigItemBean("15", "2"));
        } else {
            adList.add(new AdConfigItemBean("8", "2"));
            adList.add(new AdConfigItemBean("15", "2"));
            adList.add(new AdConfigItemBean("16", "2"));
            adList.add(new AdConfigItemBean("17", "2"));
            adList.add(new AdConfigItemBean("25", "2"));
        }
        return adList;
    }

    @Override
    public void loadSuccess(String advertiserName, String adId) {
        LogUtil.inter(advertiserName + " loadSuccess");
        InterstitialTracker.recordLoadedEvent(advertiserName, adId);
        // The manager becomes idle again while the index stays put, so showAd's scan reaches the
        // entry that just loaded.
        adState = "2";
    }

    @Override
    public void loadFailure(String advertiserName, String adId) {
        // The waterfall advances to the next entry before the error event is recorded.
        onAdFailed(advertiserName + " loadFailure");

        AiolosAnalytics.get().recordEvent(InterstitialTracker.errorEventId, advertiserName, adId);
    }

    @Override
    public void sendShowCb(String advertiserName, String adId) {
        LogUtil.inter(advertiserName + " sendShowCb");

        InterstitialTracker.recordShowEvent(advertiserName, adId);

        LogUtil.e("AppGlobal", "******* INTERSTITIAL_SHOW *********");
        // The show time is saved globally so that other code can read when the last interstitial
        // appeared.
        AppGlobal.set("KEY_AD_SHOW_TIME", System.currentTimeMillis());
    }

    /**
     * 点击

     * @param adId 广告id
     */
    @Override
    public void sendClickCb(String advertiserName, String adId) {
        LogUtil.inter(advertiserName + " sendClickCb");

        InterstitialTracker.recordClickEvent(advertiserName, adId);
        // Only the in-house advertiser reloads on click; for the others, reloading waits for the
        // close callback.
        if (TextUtils.equals("JalnorenInterstitial", advertiserName)) {
            // 重置序号，从第一个广告重新加载
            currentIndex = -1;
            loadNextAd();
        }
    }

    /**
     * 关闭

     * @param advertiserName 广告名称
     * @param adId           广告id
     */
    @Override
    public void sendCloseCb(String advertiserName, String adId) {
        InterstitialTracker.recordCloseEvent(advertiserName, adId);
        // 重置序号，从第一个广告重新加载
        currentIndex = -1;
        loadNextAd();
    }

    @Override
    public void sendUmAdKey(String advertiserName, String adKey) {
        // Ad keys are reported only when setDebugMode(true) was passed in through
        // initInterstitialAd.
        if (debugMode) {
            AiolosAnalytics.get().recordEvent("3378148c-9de9-4bdb-a54d-a24359008c95", advertiserName, adKey);
            LogUtil.inter(advertiserName + " sendUmAdKey " + adKey);
        }
    }

    /**
     * 上报距上一次展示请求的间隔时间
     */
    private void reportShowInterval() {
        // Each upper bound is inclusive: 10000 ms falls in 0-10s and 45000 ms in 30-60s. An
        // interval of zero or less, such as after a clock change, is reported as "error".
        if (lastRequestTime > 0) {
            long curInterval = System.currentTimeMillis() - lastRequestTime;
            String value;
            if (curInterval > 0 && curInterval <= 10 * 1000) {
                value = "0-10秒";
            } else if (curInterval > 10 * 1000 && curInterval <= 30 * 1000) {
                value = "10-30秒";
            } else if (curInterval > 30 * 1000 && curInterval <= 60 * 1000) {
                value = "30-60秒";
            } else if (curInterval > 60 * 1000 && curInterval <= 120 * 1000) {
                value = "1-2分钟";
            } else if (curInterval > 120 * 1000 && curInterval <= 180 * 1000) {
                value = "2-3分钟";
            } else if (curInterval > 180 * 1000 && curInterval <= 240 * 1000) {
                value = "3-4分钟";
            } else if (curInterval > 240 * 1000 && curInterval <= 300 * 1000) {
                value = "4-5分钟";
            } else if (curInterval > 300 * 1000) {
                value = "5分钟以上";
            } else {
                value = "error";
            }
            AiolosAnalytics.get().recordEvent("a2df0e46-85a2-4628-9159-d3848d80ceb5", value);
        }
        // This is updated on every call, even the first, so each interval is measured from the
        // previous showAd call.
        lastRequestTime = System.currentTimeMillis();
    }
}
