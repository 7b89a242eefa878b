/*
 * Requests the ad and payment switch settings from the server and saves them to preferences.
 * requestAdSwitch sends an asynchronous request with the channel, package, language, device maker
 * and version. On success, applyAdSwitch builds one string map per switch group, merges all groups
 * into one map saved through SpUtil.putStringMap, and reports each entry as an analytics event
 * labelled by group. The listener's onSwitchSuccess runs after applyAdSwitch returns, including
 * when the status is not "1" and nothing is saved. onSwitchFailure is reached only through the
 * callback's onFail.
 */
package com.jalnoren.plugin.admanager.banner;

import com.jalnoren.app.App;
import com.jalnoren.app.ExtendC;
import com.jalnoren.plugin.admanager.api.ApiServiceHolder;
import com.jalnoren.plugin.admanager.bean.OpenTypeBean;
import com.jalnoren.plugin.admanager.listener.AdSwitchCallback;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 广告开关.
 */
public class OpenTypeRequester {

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, once only.
     */
    private static class OpenTypeRequesterHolder {

        private static final OpenTypeRequester instance = new OpenTypeRequester();
    }

    private OpenTypeRequester() {
    }

    public static OpenTypeRequester getInstance() {
        return OpenTypeRequesterHolder.instance;
    }

    public void requestAdSwitch(AdSwitchCallback listener) {
        // 发起广告开关请求
        final String url = UrlUtil.getAdSwitchUrl();
        String channel = App.get().channel;
        String pkg = App.get().packName;
        String country = "" + UIUtil.getLanguageInt();
        // Logs the values sent below joined by '|', starting with the same literal "2" that leads
        // the request parameters.
        LogUtil.e("requestOpenType data = 2|" + channel + "|" + pkg + "|" + country + "|" + UIUtil.getDeviceManufacturer() + "|" + App.get().versionCode);
        LogUtil.ad("request ad switch", 2);
        // The parameter order differs from the ad config request: channel comes before package,
        // then language, device maker and version, and the values are read again from App instead
        // of reusing the locals above.
        Call<OpenTypeBean> call = ApiServiceHolder.getApi().fetchOpenType(url, "2", App.get().channel, App.get().packName, "" + UIUtil.getLanguageInt(), UIUtil.getDeviceManufacturer(), "" + App.get().versionCode);
        call.enqueue(new BBCallback<OpenTypeBean>() {
            @Override
            public void onFail(String message) {
                LogUtil.ad("request ad switch fail", 2);
                listener.onSwitchFailure("request ad switch fail");
            }

            @Override
            public void onSuccess(Call<OpenTypeBean> call, Response<OpenTypeBean> response) {
                LogUtil.ad("request ad switch success", 2);
                // 请求成功 应用广告开关
                applyAdSwitch(response.body());
                listener.onSwitchSuccess();
            }
        });
    }

    private void applyAdSwitch(OpenTypeBean openType) {
        // A status other than "1", or null data, leaves the stored switches unchanged and sends no
        // events.
        if ("1".equals(openType.getStatus())) {
            LogUtil.ad(new Gson().toJson(openType, OpenTypeBean.class), 3);
            OpenTypeBean.DataBean data = openType.getData();
            // load all data
            if (data != null) {
                OpenTypeBean.DataBean.AdBean ad = data.getAd();
                OpenTypeBean.DataBean.MediaBean media = data.getMedia();
                OpenTypeBean.DataBean.ThirdAdBean thirdAd = data.getThirdAd();
                OpenTypeBean.DataBean.PayBean pay = data.getPay();
                OpenTypeBean.DataBean.InspireBean inspire = data.getInspire();

                // 统计参数使用
                Map<String, String> adMap;
                Map<String, String> mediaMap;
                Map<String, String> thirdAdMap;
                Map<String, String> payMap;
                Map<String, String> inspireMap;

                // 直客广告
                adMap = buildAdSwitchMap(ad);
                // 自媒体广告
                mediaMap = buildMediaSwitchMap(media);
                // 第三方广告
                thirdAdMap = buildThirdAdSwitchMap(thirdAd);
                // 支付
                payMap = buildPaySwitchMap(pay);
                // 激励视频
                inspireMap = buildInspireSwitchMap(inspire);

                // The first group is reported before the merge because putAll below mutates adMap;
                // sending it afterwards would report every group's entries under this one
                // category.
                sendSwitchEvents("\u76f4\u5ba2", adMap);

                // On a key clash, putAll keeps the value from the group merged later.
                adMap.putAll(mediaMap);
                adMap.putAll(thirdAdMap);
                adMap.putAll(payMap);
                adMap.putAll(inspireMap);

                // All groups are saved in one putStringMap call; the other four groups are then
                // reported from their own unmerged maps.
                SpUtil.putStringMap(adMap);

                sendSwitchEvents("\u81ea\u5a92\u4f53", mediaMap);
                sendSwitchEvents("\u7b2c\u4e09\u65b9\u5e7f\u544a", thirdAdMap);
                sendSwitchEvents("\u652f\u4ed8", payMap);
                sendSwitchEvents("\u6fc0\u52b1\u89c6\u9891", inspireMap);
            }
        }
    }

    /**
     * Sends one analytics event per entry under the given category, formatted as key_value; for
     * example, ("inspire_state", "1") becomes "inspire_state_1". An empty map sends nothing.
     */
    private void sendSwitchEvents(String category, Map<String, String> map) {
        // 逐条统计
        for (Map.Entry<String, String> entry : map.entrySet()) {
            UmengAnalytics.get().sendEventWithMap("D56965EB25FC413890D66E3A2FFDC85D", category, entry.getKey() + "_" + entry.getValue());
        }
    }

    /**
     * Keys carry an ad_ prefix, except parent_entry_state, which keeps them apart from the media
     * group's banner and startup_state keys after the merge. Values are stored as returned, and
     * HashMap also accepts null values.
     */
    private Map<String, String> buildAdSwitchMap(OpenTypeBean.DataBean.AdBean ad) {
        Map<String, String> map = new HashMap<>();
        // banner开关
        map.put("ad_banner", ad.getBanner());
        // 开屏广告开关
        map.put("ad_startup_state", ad.getStartUp());
        // 插屏广告开关
        map.put("ad_infix_state", ad.getInfix());
        // 父母界面banner开关
        map.put("ad_parent_banner_state", ad.getParentBanner());
        // 贴片广告开关
        map.put("ad_paster_state", ad.getPaster());
        // 余屏广告开关
        map.put("ad_rest_state", ad.getRest());
        // 解锁界面交叉推广开关
        map.put("ad_unlock_state", ad.getUnlock());
        // 自定义广告开关
        map.put("ad_custom_state", ad.getCustom());
        // 关闭应用屏广告开关
        map.put("ad_shutdown_state", ad.getShutDown());
        // 父母中心入口开关
        map.put("parent_entry_state", ad.getParentEntryState());
        return map;
    }

    /**
     * The largest group; its last two keys come from ExtendC constants rather than string
     * literals, and all values are copied unchanged from the media bean.
     */
    private Map<String, String> buildMediaSwitchMap(OpenTypeBean.DataBean.MediaBean media) {
        Map<String, String> map = new HashMap<>();
        // banner开关
        map.put("banner", media.getBanner());
        // 开屏广告开关
        map.put("startup_state", media.getStartUp());
        // 关闭应用广告开关
        map.put("shutdown_state", media.getShutDown());
        // 插屏广告开关
        map.put("infix_state", media.getInfix());
        // 欢迎界面余屏广告开关
        map.put("welcome_re_state", media.getWelcomeRe());
        // 游戏加载界面复用
        map.put("game_re_state", media.getGameRe());
        // 推送广告开关
        map.put("push_state", media.getPush());
        // 宝盒广告开关
        map.put("box_state", media.getBox());
        // 简介界面广告开关
        map.put("introduction_state", media.getIntroduction());
        // 原生项目广告开关
        map.put("natural_state", media.getNatural());
        // 推荐流复用（目录界面启动置顶MV）
        map.put("mv_re_state", media.getMvRe());
        // 下载类型
        map.put("download_state", media.getDonwloadType());
        // 付费下载
        map.put("pay4ad_state", media.getPay4Ad());
        // 获取的微大全开关
        map.put("ad_wall_state", media.getAdWallState());
        // 宝盒样式
        map.put("box_style", media.getBoxStyle());
        // 余屏故事开关
        map.put("rest_story_state", media.getStoryState());
        // 应用替换
        map.put("rest_app_state", media.getAppState());
        // 伴学广告开关
        map.put(ExtendC.ExtendMediaSwitchStr.ACCOMPANY_STATE, media.getAccompanyState());
        // 激励视频广告开关
        map.put(ExtendC.ExtendMediaSwitchStr.ACTIVITY_INSPIRE_STATE, media.getActivityInspireState());
        return map;
    }


    private Map<String, String> buildThirdAdSwitchMap(OpenTypeBean.DataBean.ThirdAdBean thirdAd) {
        Map<String, String> map = new HashMap<>();
        // banner状态
        map.put("thirdad_banner_state", thirdAd.getBanner());
        // 开屏状态
        map.put("thirdad_startup_state", thirdAd.getStartUp());
        map.put("thirdad_network_state", thirdAd.getNetWork());
        // 收集广告
        map.put("thirdad_collect_state", thirdAd.getCollectState());
        map.put("thirdad_collect_ratio", thirdAd.getCollectRatio());
        // On DuerOS builds, admanager_4 is always "1" whatever the server sends; other builds copy
        // the server's close-banner state.
        if (ApkUtil.isDuerosApp()) {
            // DuerOS 应用固定为 1
            map.put("admanager_4", "1");
        } else {
            map.put("admanager_4", thirdAd.getCloseBannerState());
        }
        return map;
    }

    private Map<String, String> buildPaySwitchMap(OpenTypeBean.DataBean.PayBean pay) {
        Map<String, String> map = new HashMap<>();
        // 是否显示付费
        map.put("pay4ad_state2", pay.getVipState());
        // When the VIP state is "1", the TAG_SOLD_OUT preference is removed right away, before the
        // merged map is saved; any other value, null included, leaves it in place.
        if ("1".equals(pay.getVipState())) {
            SpUtil.remove("TAG_SOLD_OUT");
        }
        // 是否使用支付宝
        map.put("ali_pay_state", pay.getAliPayState());
        // 是否使用百度钱包
        map.put("baidu_pay_state", pay.getBdPayState());
        // 是否使用微信钱包
        map.put("weixin_pay_state", pay.getWxPayState());
        // Logs the four pay values joined by " == " at level 3, in the same order they were put
        // into the map.
        LogUtil.ad(pay.getVipState() + " == " + pay.getAliPayState() + " == " + pay.getBdPayState() + " == " + pay.getWxPayState(), 3);
        return map;
    }


    /**
     * 构建激励视频开关码.
     */
    private Map<String, String> buildInspireSwitchMap(OpenTypeBean.DataBean.InspireBean inspire) {
        // This group has a single entry, so it adds only the inspire_state key to the merged map
        // and produces one analytics event.
        Map<String, String> map = new HashMap<>();
        // 是否显示激励视频广告开关
        map.put("inspire_state", inspire.getInspireState());
        LogUtil.ad(inspire.getInspireState(), 3);
        return map;
    }

}
