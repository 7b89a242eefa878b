/*
 * Runs the startup popups one after another by passing finish messages over one RxBus channel. The
 * constructor subscribes and then starts the insufficient-space window. That window's finish
 * message leads to checkUpdate, which either launches the updater or moves on to the baby-info
 * check. The baby-info check either waits for the baby-info finish message or opens the welcome
 * interstitial. Every outcome of the interstitial step posts the campaign finish message, which
 * stamps the start time and returns the view to its home page. unsubscribeFromBus must be called
 * to stop listening.
 */
package com.jalnoren.plugin.magicview.windowlinks;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugin.magicview.campaign.cache.CampaignManager;
import com.jalnoren.plugin.magicview.campaign.welcomeInterstitial.WelcomeInterstitialActivity;
import com.jalnoren.plugin.magicview.common.MagicViewAdSwitch;
import com.jalnoren.plugin.magicview.startwindowslinks.insufficientspace.InsufficientSpaceWindow;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.JalnorenUpdatePao;
import com.jalnoren.utils.RxBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 功能描述：
 * 弹窗管理的总类
 */
public class WindowLinksManager {
    public static final String START_WINDOWS_LINKS_MANAGER = "StartWindowsLinksManger";//使用消息机制来通信
    public static final String FINISH_UPDATA_WINDOW = "finish_updata_window";//updata弹窗结束
    public static final String FINISH_BABYINFO_WINDOW = "finish_babyinfo_window";//babyinfo弹窗结束
    public static final String FINISH_CAMPAIGN_WINDOW = "finish_campaign_window";//campaign弹窗结束
    public static final String FINISH_INSUFFICIENT_SPACE_WINDOW = "finish_insufficient_space_window";//空间不足弹窗结束
    private PluginMagicView magicView;
    /**
     * Kept so the same stream can be handed back to RxBus when unregistering.
     */
    private Observable<String> messageStream;

    public WindowLinksManager(PluginMagicView magicView) {
        this.magicView = magicView;
        // Subscribes before the first window starts, so that window's finish message has a
        // listener.
        subscribeToBus();//订阅接受消息
        //空间不足Step
        InsufficientSpaceWindow insufficientSpaceWindow = new InsufficientSpaceWindow();
        insufficientSpaceWindow.start();

    }

    private void subscribeToBus() {
        // Messages are observed on the main thread, so each step runs where it can update views
        // and start activities.
        messageStream = RxBus.get().register(START_WINDOWS_LINKS_MANAGER, String.class);
        messageStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageListener());
    }

    /**
     * 开始启动
     */
    public void openWelcomeInterstitial() {
        // Three cases post the campaign finish message, so the chain still reaches the home page:
        // no welcome campaign, the switch turned off, or a failed launch.
        if (CampaignManager.getInstance().findCampaignByType(CampaignManager.TYPE_WELCOME) == null) {
            RxBus.get().post(START_WINDOWS_LINKS_MANAGER, FINISH_CAMPAIGN_WINDOW);
        } else {
            if (!MagicViewAdSwitch.isWelcomeInterstitialOn()) {
                RxBus.get().post(START_WINDOWS_LINKS_MANAGER, FINISH_CAMPAIGN_WINDOW);
            } else {
                try {
                    Intent intent = new Intent(App.get().getCurrentAct(), WelcomeInterstitialActivity.class);
                    App.get().getCurrentAct().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    RxBus.get().post(START_WINDOWS_LINKS_MANAGER, FINISH_CAMPAIGN_WINDOW);
                }
            }
        }
    }

    /**
     * 检查babyinfo
     */
    public void checkBabyInfoDialog() {
        // Any answer other than "1", null included, goes straight to the interstitial. On "1", the
        // chain waits for the baby-info finish message.
        if (!"1".equals(AccountPao.showUpdateBabyInfoDialog())) {//启动的时候进行判断是否弹出更新信息框，不弹则说明信息正常
            openWelcomeInterstitial();
        }
    }

    /**
     * 检查升级
     */
    public void checkUpdate() {
        if (JalnorenUpdatePao.INSTANCE.isUpdate()){
            //需要升级
            JalnorenUpdatePao.INSTANCE.launchJalnorenUpdate();
        }else {
            //不需要更新
            checkBabyInfoDialog();
        }
    }

    /**
     * 消息接受处理
     */
    private class MessageListener implements Action1<String> {

        @Override
        public void call(String s) {
            if (FINISH_UPDATA_WINDOW.equals(s)) {
                checkBabyInfoDialog();
            } else if (FINISH_BABYINFO_WINDOW.equals(s)) {
                openWelcomeInterstitial();
            } else if (FINISH_CAMPAIGN_WINDOW.equals(s)) {
                // The timestamp is recorded before navigating home.
                PluginMagicView.initMagicViewTime = System.currentTimeMillis();
                magicView.goBackToHomePage();
            }else if (FINISH_INSUFFICIENT_SPACE_WINDOW.equals(s)){
                checkUpdate();
            }
        }
    }

    /**
     * 注销监听事件
     */
    public void unsubscribeFromBus() {
        if (messageStream != null) {
            RxBus.get().unregister(START_WINDOWS_LINKS_MANAGER, messageStream);
        }
    }
}
