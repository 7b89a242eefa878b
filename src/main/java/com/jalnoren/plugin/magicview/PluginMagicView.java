package com.jalnoren.plugin.magicview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.plugin.magicview.award.AwardPopup;
import com.jalnoren.plugin.magicview.award.CampaignAwardManager;
import com.jalnoren.plugin.magicview.campaign.cache.CampaignManager;
import com.jalnoren.plugin.magicview.common.MagicViewBasePopup;
import com.jalnoren.plugin.magicview.common.MagicViewMessageBean;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.LittleFriendsRecommendAppBean;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.RecommendAppManager;
import com.jalnoren.plugin.magicview.parentcenter.ParentCenterEntry;
import com.jalnoren.plugin.magicview.sequence.SvgAnimationController;
import com.jalnoren.plugin.magicview.windowlinks.WindowLinksManager;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.RxBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 插件"MagicView"：首页上的魔法视图（角色动画、家长中心入口、活动激励图标）。
 * 主界面创建时拉取运营活动并开始启动弹窗链，弹窗链结束后回到首页展示魔法视图；
 * 处理RxBus"MAGIC_VIEW"消息（15活动激励弹窗，13打开推荐应用）
 */
public class PluginMagicView extends BasePlugin {
    static final String MESSAGE_TAG = "MAGIC_VIEW";
    /** 回到首页（魔法视图初始化）的时间 */
    public static long initMagicViewTime;
    /** 正在游戏场景中（不在首页） */
    public static boolean isAtGame;

    private View magicView;
    private SvgAnimationController controller;
    private ParentCenterEntry parentCenterEntry;
    private WindowLinksManager windowLinksManager;
    private Observable<MagicViewMessageBean> messages;

    @Override
    public void onCreate() {
        Activity main = App.get().mainActivity;
        if (main == null) {
            return;
        }
        // Tears down any earlier view and bus subscription first, so a second onCreate does not
        // stack another overlay or handle each message twice.
        onDestroy();
        // Inflated with no parent and added straight to the decor view, so it covers the whole
        // window.
        magicView = LayoutInflater.from(main).inflate(R.layout.plugin_magicview_main, null);
        // Stays hidden until the launch popup chain ends and goBackToHomePage shows it.
        magicView.setVisibility(View.GONE);
        ((ViewGroup) main.getWindow().getDecorView()).addView(magicView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller = new SvgAnimationController(magicView.findViewById(R.id.plugin_magicview_little_friends));
        controller.loadSvga();
        parentCenterEntry = new ParentCenterEntry(magicView.findViewById(R.id.plugin_magicview_parent_center));
        CampaignAwardManager.getInstance().setAwardView(magicView.findViewById(R.id.plugin_magicview_award));

        // The same Observable must be passed to unregister in onDestroy.
        messages = RxBus.get().register(MESSAGE_TAG, MagicViewMessageBean.class);
        // Moved to the main thread because onMessage creates and animates views.
        messages.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MagicViewMessageBean>() {
            @Override
            public void call(MagicViewMessageBean message) {
                onMessage(message);
            }
        });
        CampaignManager.getInstance().fetchCampaigns();
        windowLinksManager = new WindowLinksManager(this);
    }

    /**
     * 启动弹窗链结束：回到首页，展示魔法视图
     */
    public void goBackToHomePage() {
        // No-op when onCreate found no main activity or after onDestroy, since every view below is
        // then null.
        if (magicView == null) {
            return;
        }
        isAtGame = false;
        magicView.setVisibility(View.VISIBLE);
        parentCenterEntry.show();
        controller.playOnShow();
        CampaignAwardManager.getInstance().requestAward();
    }

    void onMessage(MagicViewMessageBean message) {
        LogUtil.i("PluginMagicView", "message " + message.type);
        // Type 15 is dropped while any popup is showing or the view is gone. Other unknown types
        // are only logged.
        if (message.type == 15) {
            // 领取活动激励：弹出奖品卡片，飞向激励图标，角色指向图标
            if (!MagicViewBasePopup.isShowing && magicView != null) {
                new AwardPopup(magicView).show();
                controller.playAnimationType(15, "");
            }
        } else if (message.type == 13) {
            LittleFriendsRecommendAppBean app = RecommendAppManager.getInstance().getRecommendApp();
            // Type 13 does nothing when no recommended app is uninstalled.
            if (app != null) {
                OpenAppBean bean = new OpenAppBean(app.appKey);
                bean.appName = app.appName;
                bean.url = app.appLink;
                // Same UTM tag as RecommendAppHelper uses.
                bean.googleUTM = "魔法视图";
                MarketUtil.openRecommendApp(bean);
            }
        }
    }

    @Override
    public void onResume() {
        CampaignAwardManager.getInstance().onResume();
    }

    @Override
    public void onPause() {
        CampaignAwardManager.getInstance().recordPause();
    }

    /**
     * Also called at the start of onCreate, so every step checks for null and every field is reset
     * for a fresh setup.
     */
    @Override
    public void onDestroy() {
        if (controller != null) {
            controller.onDestroy();
        }
        if (windowLinksManager != null) {
            windowLinksManager.unsubscribeFromBus();
        }
        if (messages != null) {
            RxBus.get().unregister(MESSAGE_TAG, messages);
        }
        if (magicView != null && magicView.getParent() instanceof ViewGroup) {
            ((ViewGroup) magicView.getParent()).removeView(magicView);
        }
        magicView = null;
        controller = null;
        windowLinksManager = null;
        messages = null;
    }
}
