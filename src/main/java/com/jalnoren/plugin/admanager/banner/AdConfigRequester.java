/*
 * Fetches the ad configuration for this app from the server and passes each placement's item list
 * to an AdListCallback. requestAdConfig stores the callback in the singleton's field and sends an
 * asynchronous request built from the package, channel, version, language and device maker. On
 * success it reads the first map of the response data and forwards lists by string key. The two
 * private dispatch helpers read that same field. The static helpers return a fallback item chosen
 * from build flags and channel, or rebuild an item from preferences.
 */
package com.jalnoren.plugin.admanager.banner;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigBean;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugin.admanager.api.ApiServiceHolder;
import com.jalnoren.plugin.admanager.listener.AdListCallback;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 广告配置对外接口.
 */
public class AdConfigRequester {

    /**
     * Holds the callback from the most recent requestAdConfig call and is read by the dispatch
     * helpers; the other calls inside the response callback use the parameter captured when the
     * request was made.
     */
    private AdListCallback listener;

    /**
     * Holder idiom: the JVM creates the instance the first time getInstance touches this class,
     * and class initialization guarantees there is only one.
     */
    private static class AdConfigRequesterHolder {

        private static final AdConfigRequester instance = new AdConfigRequester();
    }

    private AdConfigRequester() {
    }

    public static AdConfigRequester getInstance() {
        return AdConfigRequesterHolder.instance;
    }

    public void requestAdConfig(AdListCallback listener) {
        this.listener = listener;
        // 发起广告配置请求
        String url = UrlUtil.getAdConfigUrl();
        String pkgName = App.get().packName;
        String channel = App.get().channel;
        String versionCode = "" + App.get().versionCode;
        String country = "" + UIUtil.getLanguageInt();
        String deviceManufacturer = UIUtil.getDeviceManufacturer();
        LogUtil.ad("request ad config", 2);
        // enqueue runs the call asynchronously, so requestAdConfig returns before onFail or
        // onSuccess fires.
        Call<AdConfigBean> call = ApiServiceHolder.getApi().fetchAdConfigByPlatform(url, "2", pkgName, versionCode, channel, country, deviceManufacturer);
        call.enqueue(new BBCallback<AdConfigBean>() {
            @Override
            protected void onFail(String message) {
                LogUtil.t("requestAdConfig onFail");
                listener.onError("request ad fail");
            }

            @Override
            protected void onSuccess(Call<AdConfigBean> call, Response<AdConfigBean> response) {
                LogUtil.t("requestAdConfig onSuccess");
                AdConfigBean bean = response.body();
                // Only status "1" counts as success; any other status produces one onError call
                // and no list callbacks.
                if ("1".equals(bean.getStatus())) {
                    LogUtil.ad(new Gson().toJson(bean, AdConfigBean.class), 2);
                    // 配置广告信息
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        // Only the first map in the data list is read. An absent or empty list
                        // under "17" triggers onError, yet the lists below are still forwarded, so
                        // one response can bring both an onError call and list calls.
                        List<AdConfigItemBean> bannerItems = bean.getData().get(0).get("17");
                        if (bannerItems != null && !bannerItems.isEmpty()) {
                            dispatchBannerItems(bannerItems);
                        } else {
                            listener.onError("response banner data empty");
                        }
                        // These lists are passed on as found, so each is null when its key is
                        // absent from the map.
                        dispatchStartupItems(bean.getData().get(0).get("1"));
                        listener.onBannerBLists(bean.getData().get(0).get("30"), bean.getData().get(0).get("31"));
                        listener.onInterstitialList(bean.getData().get(0).get("21"));
                        listener.onVideoPatchList(bean.getData().get(0).get("27"));
                    } else {
                        listener.onError("response data empty");
                    }
                } else {
                    listener.onError("response code error");
                }
            }
        });
    }

    /**
     * Forwards the list under key "1" to onStartupList.
     */
    private void dispatchStartupItems(List<AdConfigItemBean> items) {
        listener.onStartupList(items);
    }

    /**
     * Forwards the banner list under key "17" to onBannerList.
     */
    private void dispatchBannerItems(List<AdConfigItemBean> items) {
        listener.onBannerList(items);
    }

    /**
     * Branches are tested in order and the first match wins; the isLY check comes before any
     * channel test. For example, channel "A017" on a combined-transport build gives ("14", "5")
     * and otherwise ("2", "5"), and a build matching no branch also gets ("2", "5").
     */
    public static AdConfigItemBean getDefaultConfigItem() {
        if (ApkUtil.isLY()) {
            return new AdConfigItemBean("2", "5");
        } else if ("A016".equals(App.get().channel)) {
            return new AdConfigItemBean("11", "5");
        } else if ("A017".equals(App.get().channel)) {
            if (ApkUtil.isCombinedTransport()) {
                return new AdConfigItemBean("14", "5");
            }
            return new AdConfigItemBean("2", "5");
        } else if ("A023_SDK".equals(App.get().channel)) {
            return new AdConfigItemBean("0", "7");
        } else if (ApkUtil.isInternationalApp()) {
            // 国际化
            return new AdConfigItemBean("8", "7");
        } else {
            return new AdConfigItemBean("2", "5");
        }
    }


    /**
     * Rebuilds the saved startup item from preferences; defaults are advertiser type "0", format
     * "5", and empty ids when nothing was stored.
     */
    public static AdConfigItemBean loadSavedConfigItem() {
        String advertiserType = SpUtil.getString("SU_AT", "0");
        String adFormat = SpUtil.getString("SU_AF", "5");
        String adAppId = SpUtil.getString("SU_AI", "");
        String adUnitId = SpUtil.getString("SU_UI", "");
        // The fifth value, stored under "SU_LT", also defaults to an empty string.
        return new AdConfigItemBean(advertiserType, adFormat, adAppId, adUnitId, SpUtil.getString("SU_LT", ""));
    }

}
