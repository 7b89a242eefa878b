/*
 * Dispatches routed requests for purchases, app updates, rewarded video, ads, agreements and
 * platform queries to plugin and platform helpers. setRequest lets the base class store the
 * request, then switches on the action name. Each private method reads its parameters from that
 * stored request, calls one helper and sets a response: success, invalidParam when a required
 * value is empty, or the helper's value. Rewarded video on international builds is asynchronous:
 * showInspireVideo answers success at once and later sends the close result through
 * invokeCallback, using the request kept in inspireVideoRequest.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.BBRouteResponse;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.interfaces.IRewardedVideo;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.JalnorenUpdatePao;
import com.jalnoren.plugins.pao.GoogleDownloadSoundPao;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.jalnoren.plugins.pao.RestPao;
import com.jalnoren.plugins.pao.RewardedVideoPao;
import com.jalnoren.plugins.pao.ShutdownPao;
import com.jalnoren.plugins.pao.ToponPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Describe：路由处理 - 第三方
 */
public class PluginRouteHandler extends BaseRouteHandler {

    /** 要看激励视频的请求：一个处理者服务整个模块，视频关闭时回调它 */
    private RouteRequest inspireVideoRequest;

    public PluginRouteHandler(String module) {
        super(module);
    }

    /**
     * 第三方支付
     */
    private void thirdPay() {
        String productId = getString("productId");
        // Success only means the purchase flow was started. Its outcome is not part of this
        // response.
        GooglePlayPurchasesPao.INSTANCE.pay(productId);
        setResponse(RouteResult.success());
    }

    /**
     * 检查应用更新并处理更新
     */
    private void handleAppUpdate() {
        JalnorenUpdatePao.INSTANCE.handleAppUpdate();
        // Success is answered after handleAppUpdate returns. Whether an update exists and how its
        // download is going are queried through getAppUpdateStatus and getAppUpdateDownloadStatus.
        setResponse(RouteResult.success());
    }

    /**
     * 获取适合用来友盟统计的字符串
     */
    private void getAge4Umeng() {
        respondString(PlatformSystem.getAge4Umeng());
    }

    /**
     * 获取APP的建议年龄
     */
    private void getAppAge() {
        respondString(PlatformSystem.getAppAge());
    }

    /**
     * 处理本地数据
     */
    private void handleLocalData() {
        String type = getString("type");
        // An empty or missing type answers invalidParam and returns before the platform call, so
        // handleLocalData never receives an empty type.
        if (TextUtils.isEmpty(type)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.handleLocalData(type);
        setResponse(RouteResult.success());
    }

    /**
     * 获取更新下载状态
     */
    private void getAppUpdateDownloadStatus() {
        // Appending an empty string turns whatever getUpdateDownloadStatus returns into its text
        // form for respondString.
        respondString(JalnorenUpdatePao.INSTANCE.getUpdateDownloadStatus() + "");
    }

    /**
     * 预加载激励视频
     */
    private void incentiveVideoPreload() {
        // Preloading always goes to ToponPao, while the playability check in isPlayInspireVideo
        // branches on the build type.
        ToponPao.rewardedVideoPreload();
        setResponse(RouteResult.success());
    }

    /**
     * 是否开启激励视频的接口
     */
    private void isInspireOpen() {
        boolean isOpen = AdManagerPao.isInspireOpen();
        //不能是国内包
        boolean isDomestic = !ApkUtil.isDomesticChannelInternationalApp();
        //无广告版也不能出现
        boolean isNoAd = !GooglePlayPurchasesPao.INSTANCE.isAllow();
        // Despite their names, isDomestic is true when the app is not a domestic-channel
        // international build, and isNoAd is true when isAllow returns false. The answer is true
        // only when all three hold: open, not domestic-channel, isAllow false gives true, while
        // isAllow true gives false.
        boolean isOpenEx = isOpen && isDomestic && isNoAd;
        LogUtil.t("isInspireOpen isInspireOpen:" + isOpen + " isDomesticChannelInternationalApp:" + isDomestic + " isNoAd:" + isNoAd + " isOpen:" + isOpenEx);
        respondWithBoolean(isOpenEx);
    }

    /**
     * 恢复内购
     */
    private void restorePurchase() {
        GooglePlayPurchasesPao.INSTANCE.restorePurchase();
        setResponse(RouteResult.success());
    }

    /**
     * 获取是否需要更新
     *
     * @note 0-不更新，1-普通更新，2-强制更新
     */
    private void getAppUpdateStatus() {
        boolean isUpdate = JalnorenUpdatePao.INSTANCE.isUpdate();
        boolean isForceUpdate = JalnorenUpdatePao.INSTANCE.isForceUpdate();
        // Force update counts only when an update exists. isUpdate false gives "0" whatever
        // isForceUpdate says, isUpdate true with isForceUpdate false gives "1", and both true give
        // "2".
        respondString(((isUpdate ? (isForceUpdate ? 2 : 1) : 0)) + "");
    }

    /**
     * 是否打开本地盒子
     */
    private void isOpenLocalBox() {
        respondWithBoolean(PlatformSystem.isOpenLocalBox());
    }

    /**
     * 广告SDK是否有广告数据
     */
    private void isPlayInspireVideo() {
        // International builds ask RewardedVideoPao whether a video can play, and all other builds
        // ask ToponPao whether one is loaded.
        if (ApkUtil.isInternationalApp()) {
            respondWithBoolean(RewardedVideoPao.isPlayRewardedVideo());
        } else {
            respondWithBoolean(ToponPao.isRvLoaded());
        }
    }

    /**
     * 获取默认数据
     */
    private void getDefaultData() {
        String kind = getString("kind");
        if (TextUtils.isEmpty(kind)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        // Unlike the string getters, the platform's default data is set directly as the response
        // body.
        setResponseBody(PlatformSystem.getDefaultData(kind));
    }

    /**
     * 激励视频拒绝
     */
    private void rejectInspireVideo() {
    }

    /**
     * 激励视频开启
     */
    private void allowInspireVideo() {
    }

    /**
     * 显示激励视频
     */
    private void showInspireVideo() {
        //是否打开网络校验，默认打开
        boolean isOpenNetworkValidation = optBoolean("isOpenNetworkValidation", true);
        //是否打开流量校验，默认打开
        boolean isOpenTrafficValidation = optBoolean("isOpenTrafficValidation", true);
        // Only international builds use the close callback. The two validation flags, both
        // defaulting to true, are read for every build but used only on the ToponPao path.
        if (ApkUtil.isInternationalApp()) {
            // One handler serves the whole module, so request may point at a later call by the
            // time the video closes. Keeping this one lets the callback be routed back to the
            // caller that asked for the video.
            inspireVideoRequest = request;
            RewardedVideoPao.playRewardedVideo(new IRewardedVideo.CloseListener() {
                @Override
                public void onClose(boolean rewarded) {
                    // 看完与否都回调，data.rewarded为是否发奖励
                    synchronized (PluginRouteHandler.this) {
                        // Restoring the saved request under the handler's lock makes
                        // invokeCallback answer the video request rather than whatever request the
                        // handler holds now. The body is {"rewarded":true} or {"rewarded":false}.
                        request = inspireVideoRequest;
                        invokeCallback(new BBRouteResponse("{\"rewarded\":" + rewarded + "}").toJson());
                    }
                }
            });
        } else {
            ToponPao.showRv(isOpenNetworkValidation, isOpenTrafficValidation);
        }
        // Success is set straight away for both builds, before any video closes. The reward
        // outcome reaches the caller only through the later callback.
        setResponse(RouteResult.success());
    }

    /**
     * 检查是否付费
     *
     * @productId 商品Id
     */
    private void checkIsPaid() {
        String productId = getString("productId");
        respondWithBoolean(GooglePlayPurchasesPao.INSTANCE.checkIsPaid(productId));
    }

    /**
     * 获取语言组
     */
    private void getLangGroup() {
        respondString(PlatformSystem.getLangGroup());
    }

    /**
     * 显示家长中心
     */
    private void showParentCenter() {
        PlatformSystem.showParentCenter();
        setResponse(RouteResult.success());
    }

    /**
     * 退出游戏统计
     *
     * @type 统计类型
     */
    private void exitGameAnalytics() {
        int type = optInt("type", -1);
        String var1 = getString("var1");
        String var2 = getString("var2");
        String var3 = getString("var3");
        // A missing type falls back to -1 and is rejected, as is an empty var1. var2 and var3 may
        // be empty and are passed on as read.
        if (type == -1 || TextUtils.isEmpty(var1)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        ShutdownPao.setExitGameAnalysis(type, var1, var2, var3);
        setResponse(RouteResult.success());
    }

    /**
     * 显示休息
     */
    private void showRest() {
        RestPao.showRest();
        setResponse(RouteResult.success());
    }

    /**
     * 显示验证
     *
     * @kind 种类
     * @place 标记
     */
    private void showVerify() {
        int kind = optInt("kind", -1);
        String place = getString("place");
        // kind defaults to -1 when absent, so a call needs both a kind and a non-empty place to
        // reach showVerify.
        if (kind == -1 || TextUtils.isEmpty(place)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.showVerify(kind, place);
        setResponse(RouteResult.success());
    }

    /**
     * 打开本地盒子
     */
    private void openLocalBox() {
        PlatformSystem.openLocalBox();
        setResponse(RouteResult.success());
    }

    /**
     * 打开网页导航
     */
    private void openWebNavigator() {
        // The navigator is always opened with an empty string and 0, so no request parameter
        // affects it.
        PlatformSystem.openWebNavigator("", 0);
        setResponse(RouteResult.success());
    }

    /**
     * 打开隐私协议
     */
    private void showWebPrivacyAgreement() {
        boolean isVertical = optBoolean("isVertical", false);
        // When isVertical is absent, the flag defaults to false and the horizontal agreement page
        // opens.
        if (isVertical) {
            AccountPao.toPrivacyAgreementV();
        } else {
            AccountPao.toPrivacyAgreementH();
        }
        setResponse(RouteResult.success());
    }

    /**
     * 打开用户协议
     */
    private void showWebUserAgreement() {
        boolean isVertical = optBoolean("isVertical", false);
        if (isVertical) {
            AccountPao.toUserAgreementV();
        } else {
            AccountPao.toUserAgreementH();
        }
        setResponse(RouteResult.success());
    }

    /**
     * 获取谷歌内购商品详情
     *
     * @skuList 商品Id的JSON数组
     */
    private void getSkuDetails() {
        String skuList = getString("skuList");
        // The anonymous TypeToken subclass keeps the generic type, so Gson parses skuList as a
        // JSON array of strings; for example, ["a","b"] becomes a two-element list. Malformed JSON
        // makes Gson throw before any response is set.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> list = new Gson().fromJson(skuList, type);
        GooglePlayPurchasesPao.INSTANCE.getSkuDetails(list);
        setResponse(RouteResult.success());
    }

    /**
     * 暂停激励视频的声音
     * <p>
     * 国内版有，国际版无
     */
    private void stopIncentiveVideoSound() {
        // Only non-international builds stop the sound, yet success is answered for both.
        if (!ApkUtil.isInternationalApp()) {
            ToponPao.stopRewardedVideoSound();
        }
        setResponse(RouteResult.success());
    }

    /**
     * 获取广告数据
     */
    private void getADData() {
        String kind = getString("kind");
        if (TextUtils.isEmpty(kind)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        respondString(PlatformSystem.getADData(kind));
    }

    /**
     * 获取声音目录下声音的路径
     */
    private void getSoundPath() {
        respondString(GoogleDownloadSoundPao.gameGetSoundPath());
    }

    /**
     * 请求adList数据
     *
     * @type 请求类型
     */
    private void requestAdList() {
        String type = getString("type");
        // As with the other kind and type checks, an empty type answers invalidParam without
        // calling the platform.
        if (TextUtils.isEmpty(type)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.requestAdList(type);
        setResponse(RouteResult.success());
    }

    @Override
    public void setRequest(RouteRequest request) {
        super.setRequest(request);
        // Action names are matched exactly and case-sensitively, so "exitgameanalytics" must
        // arrive in lower case, and "rejectedInspireVideo" reaches rejectInspireVideo. An unknown
        // action runs no handler, and this class sets no response.
        switch (request.action) {
            case "isOpenLocalBox":
                isOpenLocalBox();
                break;
            case "openLocalBox":
                openLocalBox();
                break;
            case "openWebNavigator":
                openWebNavigator();
                break;
            case "showRest":
                showRest();
                break;
            case "showVerify":
                showVerify();
                break;
            case "showParentCenter":
                showParentCenter();
                break;
            case "getAge4Umeng":
                getAge4Umeng();
                break;
            case "getAppAge":
                getAppAge();
                break;
            case "getLangGroup":
                getLangGroup();
                break;
            case "requestAdList":
                requestAdList();
                break;
            case "getADData":
                getADData();
                break;
            case "handleLocalData":
                handleLocalData();
                break;
            case "getDefaultData":
                getDefaultData();
                break;
            case "getSoundPath":
                getSoundPath();
                break;
            case "isInspireOpen":
                isInspireOpen();
                break;
            case "exitgameanalytics": // 退出游戏统计
                exitGameAnalytics();
                break;
            // 预加载 - 激励视频
            case "incentiveVideoPreload":
                incentiveVideoPreload();
                break;
            // 是否可播放 - 激励视频
            case "isPlayInspireVideo":
                isPlayInspireVideo();
                break;
            // 允许 - 激励视频开启
            case "allowInspireVideo":
                allowInspireVideo();
                break;
            case "rejectedInspireVideo": // 拒绝 - 激励视频
                rejectInspireVideo();
                break;
            case "showInspireVideo":
                showInspireVideo();
                break;
            // 停止激励视频声音
            case "stopIncentiveVideoSound":
                stopIncentiveVideoSound();
                break;
            // 获取应用更新状态
            case "getAppUpdateStatus":
                getAppUpdateStatus();
                break;
            case "getAppUpdateDownloadStatus": // 下载状态
                getAppUpdateDownloadStatus();
                break;
            case "handleAppUpdate":
                handleAppUpdate();
                break;
            case "showWebPrivacyAgreement":
                showWebPrivacyAgreement();
                break;
            case "showWebUserAgreement":
                showWebUserAgreement();
                break;
            case "getSkuDetails":
                getSkuDetails();
                break;
            case "thirdPay": // 第三方支付
                thirdPay();
                break;
            case "checkIsPaid": // 检查是否付费过
                checkIsPaid();
                break;
            case "restorePurchase": // 恢复内购
                restorePurchase();
                break;
            default:
                break;
        }
    }
}
