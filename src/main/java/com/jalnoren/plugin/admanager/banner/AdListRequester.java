/*
 * Fetches an ad list as a JSON string from the server, either the Google-format list or the
 * domestic list, for one ad key, and hands the parsed data to the matching Pao handler. Each
 * request is skipped when the network is inactive. Otherwise it records a request event, enqueues
 * the call and branches on the response status: "1" passes the data on, while "0", other statuses,
 * parse exceptions and transport failures all load locally stored ad data and report a failure
 * code. The analytics sink and the local fallback are chosen on every call by
 * ApkUtil.isInternationalApp(), not by which request was made. One lazily created instance is
 * shared through a holder class.
 */
package com.jalnoren.plugin.admanager.banner;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.AppGlobal;
import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.bean.GoogleDataBean;
import com.jalnoren.plugin.admanager.api.ApiServiceHolder;
import com.jalnoren.plugin.admanager.bean.RequestGoogleJsonBean;
import com.jalnoren.plugin.admanager.bean.RequestJsonBean;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.UserUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Desc: 广告列表请求器
 */
public class AdListRequester {

    /**
     * Private, so the only instance is the one the holder creates.
     */
    private AdListRequester() {
    }

    /**
     * 获取单例实例
     *
     * @return 单例实例
     */
    public static AdListRequester getInstance() {
        // The holder class is initialised on the first call, so the instance is created lazily and
        // JVM class initialisation creates it once without explicit locking.
        return AdListRequesterHolder.INSTANCE;
    }

    /**
     * 请求Google广告数据
     *
     * @param adKey 广告key
     */
    public void requestGoogleAdList(String adKey) {
        // With no active network nothing is recorded or sent and no local fallback is loaded
        // either, so this call yields no ad data.
        if (!NetUtil.isNetActive()) {
            return;
        }
        // Passing null means the domestic branch of sendRequestEvent records nothing; only the
        // international branch records this request.
        sendRequestEvent(null);
        ApiServiceHolder.getStringApi()
                .fetchGoogleAdList(UrlUtil.getUrl4Json(), adKey)
                .enqueue(new BBCallback<String>() {
                    @Override
                    protected void onFail(String errorCode) {
                        // On a transport failure, locally stored ads for the key are loaded first,
                        // then the error is logged and reported.
                        handleLocalAdData(adKey);
                        LogUtil.e("onFail === " + errorCode);
                        // Keeps only the text before the first "_" (the whole code when it has none).
                        reportFailure(null, errorCode.split("_")[0]);
                    }

                    @Override
                    protected void onSuccess(Call<String> call, Response<String> response) {
                        try {
                            LogUtil.e("requestGoogleAdList = " + response.body());
                            // Gson returns null for a null body, and getStatus on a null bean then
                            // throws; that case and malformed JSON both end in the catch below as
                            // -995.
                            RequestGoogleJsonBean googleJsonBean = new Gson().fromJson(response.body(), RequestGoogleJsonBean.class);
                            LogUtil.e("requestGoogleAdList bean.getStatus() = " + googleJsonBean.getStatus());
                            // Prefixing "" turns the status into text whatever its type, so a
                            // numeric 1 and a string "1" both match; a null status becomes "null"
                            // and goes to default.
                            switch ("" + googleJsonBean.getStatus()) {
                                case "1":
                                    LogUtil.t("requestGoogleAdList SUCCESS");
                                    onGoogleDataLoaded(googleJsonBean.getData(), adKey);
                                    break;
                                case "0":
                                    LogUtil.t("requestGoogleAdList FAIL");
                                    // The source is null here, so in a domestic app reportFailure
                                    // returns early and these codes reach only the international
                                    // analytics.
                                    reportFailure(null, "-994");
                                    handleLocalAdData(adKey);
                                    break;
                                default:
                                    // Unknown statuses are reported with the raw value appended,
                                    // e.g. status 3 gives "-996_3".
                                    reportFailure(null, "-996_" + googleJsonBean.getStatus());
                                    handleLocalAdData(adKey);
                                    break;
                            }
                        } catch (Exception e) {
                            // Any exception thrown while parsing or while handling the data,
                            // including one from onGoogleDataLoaded, is reported as -995 and falls
                            // back to local data.
                            reportFailure(null, "-995");
                            handleLocalAdData(adKey);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 请求国内广告数据
     *
     * @param adKey 广告key
     */
    public void requestDomesticAdList(String adKey) {
        if (!NetUtil.isNetActive()) {
            return;
        }

        // Stores the value from UserUtil.getAge4SelfAd under "<adKey>_ad_age" before the request
        // is sent, e.g. key "banner" writes "banner_ad_age".
        AppGlobal.setString(adKey + "_ad_age", UserUtil.getAge4SelfAd());
        // Unlike the Google request, this passes the key, so the domestic branch records the event
        // together with the key.
        sendRequestEvent(adKey);
        ApiServiceHolder.getStringApi()
                .fetchDomesticAdList(UrlUtil.getUrl4Json(), adKey)
                .enqueue(new BBCallback<String>() {
                    @Override
                    protected void onFail(String errorCode) {
                        handleLocalAdData(adKey);
                        LogUtil.e("onFail === " + errorCode);
                        // The ad key is the source here, so the domestic branch of reportFailure
                        // reports this failure instead of dropping it.
                        reportFailure(adKey, errorCode.split("_")[0]);
                    }

                    @Override
                    protected void onSuccess(Call<String> call, Response<String> response) {
                        try {
                            LogUtil.e("requestDomicAdList = " + adKey);
                            LogUtil.e("requestDomicAdList = " + response.body());
                            RequestJsonBean jsonBean = new Gson().fromJson(response.body(), RequestJsonBean.class);
                            LogUtil.e("requestDomicAdList bean.getStatus() = " + jsonBean.getStatus());
                            // The statuses are handled in the same way as in requestGoogleAdList.
                            switch ("" + jsonBean.getStatus()) {
                                case "1":
                                    LogUtil.t("requestDomicAdList SUCCESS");
                                    onDomesticDataLoaded(jsonBean.getData(), adKey);
                                    break;
                                case "0":
                                    LogUtil.t("requestDomicAdList FAIL");
                                    reportFailure(adKey, "-994");
                                    handleLocalAdData(adKey);
                                    break;
                                default:
                                    reportFailure(adKey, "-996_" + jsonBean.getStatus());
                                    handleLocalAdData(adKey);
                                    break;
                            }
                        } catch (Exception e) {
                            reportFailure(adKey, "-995");
                            handleLocalAdData(adKey);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 处理国内广告数据加载完成
     */
    private void onDomesticDataLoaded(DomesticDataBean domesticDataBean, String adKey) {
        // With an empty key the fetched data is dropped: there is no handling, no event and no
        // local fallback.
        if (TextUtils.isEmpty(adKey)) {
            return;
        }
        BBAdSystemPao.onHandleData(domesticDataBean, adKey);
        UmengAnalytics.get().sendEvent("6beab1ac83544f1e8bd71f1ca3f656eb", adKey);
    }

    /**
     * 处理本地广告数据
     *
     * @param adKey 广告key
     */
    private void handleLocalAdData(String adKey) {
        // The fallback follows the app flavour, not the request type: a domestic request in an
        // international app loads Google local data.
        if (ApkUtil.isInternationalApp()) {
            GoogleAdPao.handleLocalData(adKey);
        } else {
            BBAdSystemPao.handleLocalData(adKey);
        }
    }

    /**
     * 发送请求事件到友盟
     */
    private void sendRequestEvent(String adKey) {
        // The international branch records a fixed event and ignores adKey; the domestic branch
        // needs a non-empty key and sends it with the event.
        if (ApkUtil.isInternationalApp()) {
            AiolosAnalytics.get().recordEvent("638B09EBED74EC990B04258AB7E0DA8F");
        } else {
            if (TextUtils.isEmpty(adKey)) {
                return;
            }
            UmengAnalytics.get().sendEvent("56a1b8e20fd5430d99f1963ce0111b4f", adKey);
        }
    }

    /**
     * 处理Google广告数据加载完成
     */
    private void onGoogleDataLoaded(GoogleDataBean googleDataBean, String adKey) {
        if (TextUtils.isEmpty(adKey)) {
            return;
        }
        GoogleAdPao.onHandleGoogleData(googleDataBean, adKey);
        AiolosAnalytics.get().recordEvent("1412D5C906AC3C4A0B8F0C8DE2CB92E8");
    }

    /**
     * 上传广告请求失败到友盟
     *
     * @param errorCode 错误码
     */
    private void reportFailure(String source, String errorCode) {
        // The international branch records only the code and ignores source; the domestic branch
        // needs a non-empty source and sends source and code together as a map.
        if (ApkUtil.isInternationalApp()) {
            AiolosAnalytics.get().recordEvent("343EA1D44C7481F635EF26419EE3FEB9", errorCode);
        } else {
            if (TextUtils.isEmpty(source)) {
                return;
            }
            UmengAnalytics.get().sendEventWithMap("14ea418caa1941b6aafbd34f3d966dee", source, errorCode);
        }
    }

    /**
     * Holds the singleton so it is built on first access to getInstance.
     */
    private static class AdListRequesterHolder {
        private static final AdListRequester INSTANCE = new AdListRequester();
    }
}
