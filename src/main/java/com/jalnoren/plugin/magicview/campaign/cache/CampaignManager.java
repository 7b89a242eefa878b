/*
 * Fetches promotional campaign entries in the background, applies them in memory and makes sure
 * each entry's image is on disk before it can be shown. fetchCampaigns first picks an A/B group,
 * then requests both campaign types in one asynchronous call. On a successful response it replaces
 * the list, updates the stored show counts, reports each entry and calls prepareImage.
 * findCampaignByType reads that same list and returns an entry only once prepareImage has found or
 * downloaded its image and set imgPath. Until a fetch succeeds, the list is empty and every lookup
 * returns null.
 */
package com.jalnoren.plugin.magicview.campaign.cache;

import android.text.TextUtils;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.business.abtest.ABTest;
import com.jalnoren.aiolos.business.abtest.ABTestResult;
import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.plugin.magicview.api.CampaignApiProvider;
import com.jalnoren.plugin.magicview.campaign.bean.CampaignResponseBean;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.plugins.pao.UmPao;
import com.jalnoren.utils.MD5;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UrlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 运营活动相关数据类
 */
public class CampaignManager {

    /**
     * Eagerly created singleton; the campaigns list below is shared by every caller through it.
     */
    private static CampaignManager INSTANCE = new CampaignManager();

    private CampaignManager() {
    }

    public static CampaignManager getInstance() {
        return INSTANCE;
    }

    /**
     * The experiment key used both to look up the A/B test and as the analytics tag key.
     */
    private static String AB_TEST_ID = "cd4172fe91de42b5178a6db7a2198fcf";
    /**
     * 用于请求的标签
     */
    private static String campaignTag = "campaign";
    /**
     * 默认分组
     */
    private static String defaultGroup = "userA";
    /**
     * 当前用户的分组
     */
    public static String currentGroup = "0";

    /**
     * 开机界面运营
     */
    public static final String TYPE_WELCOME = "1";
    /**
     * 牌子上的运营
     */
    public static final String TYPE_CARD = "2";

    /**
     * Subdirectories under the chosen base directory; prepareImage deletes files here that belong
     * to no entry in the current list.
     */
    private static final String WELCOME_DIR = "campaign/welcome/";
    private static final String CARD_DIR = "campaign/card/";

    /**
     * 要展示的运营数据
     */
    private List<CampaignBean> campaigns = new ArrayList<>();

    /**
     * 请求并准备运营活动
     */
    public void fetchCampaigns() {
        // With no active network nothing is scheduled, and the previously loaded list stays in
        // use.
        if (!NetUtil.isNetActive()) return;
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // The group falls back to the default when the test is missing or returns an empty
                // value. currentGroup changes only when a non-empty value arrives.
                ABTest abTest = Aiolos.getInstance().getABTest(AB_TEST_ID);
                String group = defaultGroup;
                if (abTest != null) {
                    ABTestResult result = abTest.request(campaignTag);
                    if (result != null && !TextUtils.isEmpty(result.getValue())) {
                        group = result.getValue();
                        currentGroup = group;
                        // The tag value joins the request tag and the group, for example
                        // "campaign-userA".
                        AiolosAnalytics.get().setTag(AB_TEST_ID, campaignTag + "-" + group);
                    }
                }

                String url = CampaignApiProvider.getActivityUrl();
                // Requests both types in one call, sent as "2,1".
                Call<CampaignResponseBean> call = CampaignApiProvider.getAwardApi().getCampaign(url, TYPE_CARD + "," + TYPE_WELCOME, group);
                call.enqueue(new Callback<CampaignResponseBean>() {
                    @Override
                    public void onResponse(Call<CampaignResponseBean> call, Response<CampaignResponseBean> response) {
                        CampaignResponseBean responseBean = response.body();
                        // Only a status of "1" is applied. An empty body or any other status
                        // leaves the previous list in place and records no failure event.
                        if (responseBean != null && ("1".equals(responseBean.getStatus()))) {
                            // The whole list is swapped in one assignment, and this field is read
                            // from other threads by findCampaignByType. No data list means no
                            // campaigns.
                            campaigns = responseBean.getData() != null ? responseBean.getData() : new ArrayList<CampaignBean>();
                            // Show counts are saved for the new list before any image work begins.
                            CampaignShowCounter.getInstance().updateShowCounts(campaigns);
                            reportCampaigns();
                        }
                    }

                    @Override
                    public void onFailure(Call<CampaignResponseBean> call, Throwable t) {
                        // A request or conversion failure is recorded under the same event in both
                        // analytics channels, and the old list is kept.
                        UmPao.sendEvent("D56A8E819F0AAC017AFC2173F63A0C98");
                        AiolosAnalytics.get().recordEvent("D56A8E819F0AAC017AFC2173F63A0C98");
                    }
                });
            }
        });
    }

    /**
     * 上报返回的运营图，并准备图片
     */
    private void reportCampaigns() {
        if (campaigns != null && campaigns.size() > 0) {
            for (CampaignBean bean : campaigns) {
                // Each entry is reported with its code, then its image is checked or downloaded.
                UmPao.sendEvent("DDE5DCA996AAEAEC6DA2A8F40626E4F7", bean.getCode());
                AiolosAnalytics.get().recordEvent("DDE5DCA996AAEAEC6DA2A8F40626E4F7", bean.getCode());
                prepareImage(bean);
            }
        }
    }

    /**
     * 挑选第一个对应类型且图片已存在的 bean
     *
     * @param type 运营类型
     */
    public CampaignBean findCampaignByType(String type) {
        // An empty or null type always returns null.
        if (TextUtils.isEmpty(type)) return null;
        for (CampaignBean bean : campaigns) {
            // The server's order sets priority: the first matching entry whose image file exists
            // wins.
            if (type.equals(bean.getType())) {
                // 图片文件存在
                if (!TextUtils.isEmpty(bean.getImgPath()) && new File(bean.getImgPath()).exists()) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 检查本地是否存在图片，不存在则启动下载
     *
     * @param bean bean
     */
    private void prepareImage(final CampaignBean bean) {
        // Entries without an image never get imgPath, so findCampaignByType never returns them.
        if (TextUtils.isEmpty(bean.getImg())) return;
        String url = UrlUtil.getUrl4ResourceUrl() + bean.getImg();
        // The base directory depends on the writeSDCard flag. Entries of any type other than the
        // two known ones are stored directly in the base directory.
        String dir = App.get().writeSDCard ? C.Path.PUBLIC_PATH : App.get().getFilesDir().getPath() + File.separator;
        if (TYPE_WELCOME.equals(bean.getType())) {
            dir += WELCOME_DIR;
        } else if (TYPE_CARD.equals(bean.getType())) {
            dir += CARD_DIR;
        }
        // The file name is the MD5 of the full URL plus a suffix, so the same URL maps to the same
        // file across fetches. For example, ".../banner.JPG" becomes "<md5>.jpg".
        String resourceMd5 = MD5.MD5Encode(url);
        String fileSuffix;
        // Only all-lowercase or all-uppercase extensions are recognised; anything else falls back
        // to ".png".
        if (url.endsWith(".gif") || url.endsWith(".GIF")) {
            fileSuffix = ".gif";
        } else if (url.endsWith(".jpg") || url.endsWith(".JPG")) {
            fileSuffix = ".jpg";
        } else if (url.endsWith(".jpeg") || url.endsWith(".JPEG")) {
            fileSuffix = ".jpeg";
        } else {
            fileSuffix = ".png";
        }
        final String filePath = dir + resourceMd5 + fileSuffix;
        File file = new File(filePath);
        // If the file is already present, its path is set at once, with no cleanup or download.
        if (file.exists()) {
            bean.setImgPath(filePath);
            return;
        }

        File folder = new File(dir);
        // 清空工作目录，保留本次列表中运营的图片及其下载中的临时文件
        File[] children = folder.listFiles();
        if (children != null && children.length > 0) {
            children:
            for (File child : children) {
                for (CampaignBean other : campaigns) {
                    if (!TextUtils.isEmpty(other.getImg()) && child.getName().startsWith(MD5.MD5Encode(UrlUtil.getUrl4ResourceUrl() + other.getImg()))) continue children;
                }
                child.delete();
            }
        }

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        // When the download completes, imgPath is set to filePath, which lets findCampaignByType
        // return the bean. On failure imgPath stays unset, so the entry stays hidden until a later
        // fetch finds or downloads the file.
        DownloadManagerPao.startSimpleDownload(url,
                DownloadManagerPao.getFilePath(url, fileSuffix, resourceMd5, dir), false, new DownloadListener() {
                    @Override
                    public void onStart(BaseDownloadInfo baseDownloadInfo) {

                    }

                    @Override
                    public void onDownloading(BaseDownloadInfo baseDownloadInfo) {

                    }

                    @Override
                    public void onPause(BaseDownloadInfo baseDownloadInfo) {

                    }

                    @Override
                    public void onCompleted(BaseDownloadInfo baseDownloadInfo) {
                        bean.setImgPath(filePath);
                    }

                    @Override
                    public void onFailed(BaseDownloadInfo baseDownloadInfo, int i, String s) {

                    }
                });
    }
}
