package com.jalnoren.plugin.magicview.campaign.welcomeInterstitial;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.bean.CampaignBean;
import com.jalnoren.plugin.magicview.campaign.cache.CampaignManager;
import com.jalnoren.plugin.magicview.campaign.cache.CampaignShowCounter;
import com.jalnoren.plugin.magicview.windowlinks.WindowLinksManager;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.utils.RxBus;

/**
 * 欢迎页运营插屏：全屏展示开机运营图（类型"1"），点击或3秒后关闭；展示次数用完时直接关闭。
 * 关闭时通知启动弹窗链继续
 */
public class WelcomeInterstitialActivity extends Activity {
    static final long SHOW_MILLIS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CampaignBean campaign = CampaignManager.getInstance().findCampaignByType(CampaignManager.TYPE_WELCOME);
        // consumeShowCount both decides and uses up one showing. On refusal the page finishes at
        // once, and onDestroy still tells the chain to continue.
        if (!CampaignShowCounter.getInstance().consumeShowCount(campaign)) {
            finish();
            return;
        }
        AiolosAnalytics.get().recordEvent("welcome_interstitial_show", campaign.getCode());
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(BitmapUtil.getBitmapFromPath(campaign.getImgPath()));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(image);
        // Closes after SHOW_MILLIS (3000 ms) unless a tap has already closed it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, SHOW_MILLIS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending auto-close so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // Posted on every destroy, whether by tap, timeout or refusal, so the launch chain always
        // moves on.
        RxBus.get().post(WindowLinksManager.START_WINDOWS_LINKS_MANAGER, WindowLinksManager.FINISH_CAMPAIGN_WINDOW);
    }
}
