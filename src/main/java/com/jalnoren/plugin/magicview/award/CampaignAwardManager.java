/*
 * Holds the single pending campaign award and decides when it may be shown. requestAward() checks
 * switches, icon visibility and server availability, asks the sign service for awards of the card
 * campaign, and downloads the first award's icon. Once the file is on disk, onAwardSet stores the
 * award. canShowAward() then requires a minimum interval since the last show, and receiveAward()
 * claims the award and clears it, which immediately requests the next one. lastShowTime is shared
 * by the interval check, the once-a-day retry and the resume handling.
 */
package com.jalnoren.plugin.magicview.award;

import android.text.TextUtils;
import android.view.View;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.app.ExtendC;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugin.magicview.api.CampaignApiProvider;
import com.jalnoren.plugin.magicview.campaign.bean.AwardBean;
import com.jalnoren.plugin.magicview.campaign.cache.CampaignManager;
import com.jalnoren.plugin.magicview.common.MagicViewAdSwitch;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.plugins.pao.LogPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.MD5;
import com.jalnoren.utils.SpUtil;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 活动激励的控制，与上次显示激励的间隔足够时才去显示
 * @FileName: com.jalnoren.plugin.magicview.award.CampaignAwardManager.java
 */
public class CampaignAwardManager {
    /**
     * Declared before instance, so this initializer runs first and the constructor's one-minute
     * debug override is not overwritten.
     */
    private static long intervalMillis = 5 * 60 * 1000;

    /**
     * Zero means not yet set. canShowAward seeds it, and isSameDay(0) is false, so a zero value
     * never blocks the daily retry.
     */
    private long lastShowTime = 0;
    private static CampaignAwardManager instance = new CampaignAwardManager();
    private AwardBean award;//当前显示的礼物
    private View awardView;//当前显示的activityView，可能没有

    /**
     * Once false, requestAward tries again only on a day other than lastShowTime's. A completed
     * icon download sets it back to true.
     */
    private boolean awardAvailable = true;//服务端是否还有激励，没有时每天只再请求一次

    //设置好新激励或领取完成后置为false
    public boolean awardPending = false;

    private CampaignAwardManager() {
        if (App.get().debug) {
            intervalMillis = 1 * 60 * 1000;
        }
    }


    public static CampaignAwardManager getInstance() {
        return instance;
    }

    /**
     * 向服务端请求激励并下载激励图标
     */
    public void requestAward() {
        //我们自己app不获取
        if (ApkUtil.isSuperApp()) {
            return;
        }

        //首页开关，激励信息开关
        String activityState = SpUtil.getString(ExtendC.ExtendMediaSwitchStr.ACTIVITY_INSPIRE_STATE, "0");
        // A missing setting defaults to "0", so the feature stays off until the switch is stored.
        if ("0".equals(activityState)) {
            return;
        }
        //杂项开关，当前APP是否支持显示激励
        if (!MagicViewAdSwitch.isAwardEnabled()) {
            return;
        }
        // Awards are fetched only while the icon they fly to exists and is not GONE.
        if (null == awardView || View.GONE == awardView.getVisibility()) {
            return;
        }

        //已有激励未领取，不再拉取
        if (null != award) {
            return;
        }
        if (!awardAvailable) {
            // With no awards left, one retry is allowed per calendar day; for example, a
            // lastShowTime from yesterday lets the request through.
            if (isSameDay(lastShowTime)) {
                return;
            }
        }

        CampaignBean campaignBean = CampaignManager.getInstance().findCampaignByType(CampaignManager.TYPE_CARD);
        if (null == campaignBean) {
            return;
        }
        String url = CampaignApiProvider.getSignUrl() + "getEncourageInfo";
        Call<BaseRespBean<List<AwardBean>>> awardList = CampaignApiProvider.getAwardApi().getAwardList(url, campaignBean.getCode());
        awardList.enqueue(new Callback<BaseRespBean<List<AwardBean>>>() {
            @Override
            public void onResponse(Call<BaseRespBean<List<AwardBean>>> call, Response<BaseRespBean<List<AwardBean>>> response) {
                BaseRespBean<List<AwardBean>> body = response.body();
                if (body == null) {
                    return;
                }
                // Only status "1" is handled. Other statuses and network failures leave the state
                // untouched, so a later call retries.
                if ("1".equals(body.getStatus())) {
                    List<AwardBean> awardBeans = body.getData();
                    // Empty or null data marks the server as having no awards left.
                    if (awardBeans == null || awardBeans.size() < 1) {
                        awardAvailable = false;
                        LogPao.addAdLog("活动激励--服务端没有激励了");
                        return;
                    }
                    AwardBean bean = awardBeans.get(0);
                    LogUtil.e("===CampaignAwardManger===", "已获取到活动激励：" + bean.awardId + "===" + bean.awardIconUrl);
                    LogPao.addAdLog("活动激励--已获取到服务端激励");

                    // The campaign code is attached so that claiming and analytics can send it
                    // back.
                    bean.campaignCode = campaignBean.getCode();
                    downloadAwardIcon(bean);

                }
            }

            @Override
            public void onFailure(Call<BaseRespBean<List<AwardBean>>> call, Throwable t) {

            }
        });
    }

    /**
     * 判断当前是否能显示激励气泡
     */
    public boolean canShowAward() {
        //我们自己app不获取
        if (ApkUtil.isSuperApp()) {
            return false;
        }
        //杂项开关，当前APP是否支持显示激励
        if (!MagicViewAdSwitch.isAwardEnabled()) {
            return false;
        }
        //没有激励图标显示出来
        if (null == awardView || View.GONE == awardView.getVisibility()) {
            return false;
        }
        if (null == award) {
            return false;
        }
        // The first check counts the interval from the plugin's init time, so nothing shows within
        // intervalMillis of startup.
        if(lastShowTime == 0){
            lastShowTime = PluginMagicView.initMagicViewTime;
        }
        //时间没到
        if (System.currentTimeMillis() - lastShowTime < intervalMillis) {
            LogUtil.e("===CampaignAwardManger===", "间隔时间没到，不显示活动激励");
            LogPao.addAdLog("活动激励--间隔时间没到，不显示活动激励");
            return false;
        }
        LogPao.addAdLog("活动激励--允许显示活动激励");
        LogUtil.e("===CampaignAwardManger===", "允许显示活动激励");
        return true;
    }

    //记录暂停时间
    private long lastPauseTime = 0;

    public void recordPause() {
        lastPauseTime = System.currentTimeMillis();
    }

    /**
     * 暂停回到前台的时候，记录一下lastShowTime
     */
    public void onResume() {
        //大于30s才记录
        if (System.currentTimeMillis() - lastPauseTime > 30 * 1000) {
            // A pause longer than 30 s restarts the interval from now: 45 s away resets it, 20 s
            // does not. Since lastPauseTime starts at 0, a resume with no recorded pause also
            // resets it.
            lastShowTime = System.currentTimeMillis();
        }
    }

    public void receiveAward() {
        if (null == award) {
            return;
        }
        String url = CampaignApiProvider.getSignUrl() + "receiveEncourage";
        // Either result clears the award; the server's status is not checked.
        CampaignApiProvider.getAwardApi().receiveAward(url, award.campaignCode, award.awardId).enqueue(new Callback<BaseRespBean>() {
            @Override
            public void onResponse(Call<BaseRespBean> call, Response<BaseRespBean> response) {
                CampaignAwardManager.getInstance().onAwardSet(null);
            }

            @Override
            public void onFailure(Call<BaseRespBean> call, Throwable t) {
                CampaignAwardManager.getInstance().onAwardSet(null);
            }
        });
    }

    public View getAwardView() {
        return awardView;
    }

    private void onAwardSet(AwardBean bean) {
        LogUtil.e("===CampaignAwardManger===", "设置好活动激励了");
        LogPao.addAdLog("活动激励--设置好活动激励了");

        this.award = bean;
        // The award is cleared first so that requestAward() passes its pending-award guard.
        // lastShowTime then starts the next interval.
        if (null == bean) {
            requestAward();//立马去拉取下一个
            lastShowTime = System.currentTimeMillis();
            awardPending = false;
        }
    }

    /**
     * 判断当前日期与传入时间是否在同一天
     */
    public boolean isSameDay(long time) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time);
        // Uses the default time zone of Calendar.getInstance(). Era and year are compared too, so
        // the same day number in different years does not match.
        return c1.get(Calendar.ERA) == c2.get(Calendar.ERA) && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    //更新AwardView
    public void setAwardView(View awardView) {
        this.awardView = awardView;
    }

    public AwardBean getAward() {
        return award;
    }

    /**
     * 去下载活动激励图标
     */
    private void downloadAwardIcon(AwardBean award) {
        if (TextUtils.isEmpty(award.awardIconUrl)) {
            return;
        }

        final String downloadUrl = award.awardIconUrl;
        // The base folder is the public path when SD-card writes are allowed, otherwise the app's
        // files directory.
        String savePath = App.get().writeSDCard ? C.Path.PUBLIC_PATH : App.get().getFilesDir().getPath() + File.separator;
        savePath += "campaign" + "/" + "award" + "/";
        // Hashing the URL gives a stable name, so the same icon is found again on disk.
        String fileName = MD5.MD5Encode(downloadUrl);
        String suffix = ".gif";
        // The suffix comes from the end of the URL and matches only all-lower or all-upper case.
        // For example, ".JPG" gives ".jpg", while ".webp" or ".Png" fall back to ".png".
        if (downloadUrl.endsWith(".gif") || downloadUrl.endsWith(".GIF")) {
            suffix = ".gif";
        } else if (downloadUrl.endsWith(".jpg") || downloadUrl.endsWith(".JPG")) {
            suffix = ".jpg";
        } else if (downloadUrl.endsWith(".jpeg") || downloadUrl.endsWith(".JPEG")) {
            suffix = ".jpeg";
        } else {
            suffix = ".png";
        }
        //已经存在了，直接返回
        final String localPath = savePath + fileName + suffix;

        // A cached file sets the award at once, without a download.
        if (new File(localPath).exists()) {
            award.localImgPath = localPath;
            onAwardSet(award);
            return;
        }
        String path = DownloadManagerPao.getFilePath(downloadUrl, suffix, fileName, savePath);
        LogUtil.e("===CampaignAwardManger===", "开始下载活动激励图片：" + path);
        DownloadManagerPao.startSimpleDownload(downloadUrl, path, false, new DownloadListener() {

            @Override
            public void onStart(BaseDownloadInfo downloadInfo) {

            }

            /**
             * 正在下载
             */
            @Override
            public void onDownloading(BaseDownloadInfo downloadInfo) {

            }

            @Override
            public void onPause(BaseDownloadInfo downloadInfo) {

            }

            @Override
            public void onCompleted(BaseDownloadInfo downloadInfo) {
                award.localImgPath = localPath;
                onAwardSet(award);
                // A successful download marks the server as still having awards.
                awardAvailable = true;
            }

            // The award stays unset, so a later requestAward() can fetch again.
            @Override
            public void onFailed(BaseDownloadInfo downloadInfo, int errorCode, String msg) {

            }
        });


    }


}
