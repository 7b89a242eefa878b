/*
 * Shows a full-screen card for the award that CampaignAwardManager has already fetched and saved
 * to disk. On exit, the text and the dimmed background fade while the card shrinks and flies to
 * the award icon. show() decodes the local image, claims the award on the server and logs
 * analytics. dismiss() starts the exit, and the end listener hides the text and closes the popup
 * through the base class. The animating flag keeps dismiss() from starting a second exit.
 */
package com.jalnoren.plugin.magicview.award;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.managers.MainViewActivatingManager;
import com.jalnoren.plugin.magicview.campaign.bean.AwardBean;
import com.jalnoren.plugin.magicview.common.MagicViewBasePopup;
import com.jalnoren.umeng.UmengAnalytics;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.io.File;
import java.io.FileInputStream;

/**
 * @Description: 陪伴式活动激励弹窗，只负责展示，图片的下载在CampaignAwardManager里面完成，
 * 显示前拿到图片路径，在这里进行显示
 * @FileName: com.jalnoren.plugin.magicview.award.AwardPopup.java
 */
public class AwardPopup extends MagicViewBasePopup {
    /**
     * The award is captured at show time, so it stays available after receiveAward() clears the
     * manager's copy.
     */
    protected AwardBean shownAward;

    public AwardPopup(View activatePage) {
        super(activatePage);
    }

    private static final int ANIM_DURATION_MS = 1000;

    /**
     * Attached only to the fly animation set, so the popup closes when the card reaches the icon.
     * It resets animating so the popup can be shown and dismissed again.
     */
    private class AwardPopupEndListener extends BasePopupAnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
            //动画结束后隐藏文字并关闭弹窗
            titleView.clearAnimation();
            titleView.invalidate();
            titleView.setVisibility(View.GONE);
            subtitleView.clearAnimation();
            subtitleView.invalidate();
            subtitleView.setVisibility(View.GONE);
            AwardPopup.super.dismiss();
            animating = false;
        }
    }

    /**
     * True while the entrance is pending or the exit is running; dismiss() returns early while it
     * is set.
     */
    boolean animating = false;

    private void showPopupViews() {
        // The background starts at alpha 0xcc, which is the 204 the fade animation counts down
        // from.
        LayoutUtil.adapterView4RL(cardView, 480, 480);
        rootView.setBackgroundColor(Color.parseColor("#cc000000"));
        displayMode = DEFAULT_DISPLAY_MODE;
        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        buttonView.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
    }

    //卡片缩小并飞向激励图标
    private void playFlyAnimation() {
        // Without an award icon there is no target, so no animation plays.
        if (null == CampaignAwardManager.getInstance().getAwardView()) {
            return;
        }
        // Both centers are window coordinates (top-left plus half the size), so their difference
        // is the translation. For example, an icon center of (100, 200) and a card center of (540,
        // 960) move the card by (-440, -760).
        int[] iconCenter = new int[2];
        CampaignAwardManager.getInstance().getAwardView().getLocationInWindow(iconCenter);
        iconCenter[0] += CampaignAwardManager.getInstance().getAwardView().getWidth() / 2;
        iconCenter[1] += CampaignAwardManager.getInstance().getAwardView().getHeight() / 2;

        int[] cardCenter = new int[2];
        cardView.getLocationInWindow(cardCenter);
        cardCenter[0] += cardView.getWidth() / 2;
        cardCenter[1] += cardView.getHeight() / 2;

        AnimationSet animationSet = new AnimationSet(true);
        // Scales from 1 to 0 about the card's own center, running alongside the translation in one
        // set that shares one interpolator.
        ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setDuration(ANIM_DURATION_MS);
        // fillAfter keeps the card shrunk at its end position until the end listener closes the
        // popup.
        animation.setFillAfter(true);
        animationSet.addAnimation(animation);
        //向激励图标方向平移
        TranslateAnimation translateAnimation = new TranslateAnimation(0, iconCenter[0] - cardCenter[0], 0, iconCenter[1] - cardCenter[1]);
        translateAnimation.setDuration(ANIM_DURATION_MS);
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new AwardPopupEndListener());

        cardView.startAnimation(animationSet);
    }

    //消融动画
    private void playFadeAnimation() {
        //播放文字和背景
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        // One alpha animation is shared by the title and subtitle, so both fade in step over the
        // same second as the card.
        alphaAnimation.setDuration(ANIM_DURATION_MS);
        alphaAnimation.setFillAfter(true);
        titleView.startAnimation(alphaAnimation);
        subtitleView.startAnimation(alphaAnimation);
        // Counts the background alpha from 204 (0xcc, the dim set in showPopupViews) down to 0.
        ValueAnimator anim = ValueAnimator.ofInt(204, 00);
        anim.setDuration(ANIM_DURATION_MS);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Builds an ARGB string from the alpha. 204 gives "cc" + "000000" = "cc000000". 5
                // gives "5000000", which has seven characters and is padded to "05000000". 0 gives
                // "00000000".
                String hexString = Integer.toHexString((int) animation.getAnimatedValue());
                hexString += "000000";
                if (hexString.length() < 8) {
                    hexString = "0" + hexString;
                }
                rootView.setBackgroundColor(Color.parseColor("#" + hexString));
            }
        });
    }

    public void show() {
        // A second call while the popup is visible is ignored.
        if (popupShowing) {
            return;
        }
        shownAward = CampaignAwardManager.getInstance().getAward();
        // Only an award whose image is already on disk is shown. Otherwise the popup closes
        // through the base class and skips the exit animation.
        if (null != shownAward && !TextUtils.isEmpty(shownAward.localImgPath)) {
            showPopupViews();
            rootView.setVisibility(View.VISIBLE);
            // A no-op listener consumes taps on the dimmed root so they do not reach the views
            // beneath.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //do nothing
                }
            });
            clickView.setOnClickListener(null);
            popupShowing = true;
            // Set before the entrance, so a dismiss() that arrives before getAutoCloseDelay() does
            // nothing.
            animating = true;
            File file = new File(shownAward.localImgPath);
            // If the file is gone, the base dismiss closes the popup without animation.
            if (!file.exists()) {
                super.dismiss();
                return;
            }
            // A read failure is only logged, and the popup goes on without setting the card
            // background.
            try {
                FileInputStream inputStream = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                cardView.setBackgroundDrawable(bd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bindViews();

            MainViewActivatingManager.intoOtherScene("陪伴式页面");

            //领取激励
            CampaignAwardManager.getInstance().receiveAward();
            //活动激励统计
            UmengAnalytics.get().sendEventWithMap("93e4c6244b0744f48ff9f8aafae45e60", "hd", shownAward.campaignCode);
            AiolosAnalytics.get().recordEvent("93e4c6244b0744f48ff9f8aafae45e60", "hd", shownAward.campaignCode);

        } else {
            super.dismiss();
        }
    }

    @Override
    protected int getAutoCloseDelay() {
        // Clears the flag set in show() so the next dismiss() can play the exit, and returns a
        // 3000 ms delay.
        animating = false;
        return 3000;
    }

    @Override
    protected void dismiss() {
        // Ignores repeat calls while an exit is running or the entrance is still pending.
        if (animating) {
            return;
        }
        animating = true;
        buttonView.clearAnimation();
        closeView.clearAnimation();
        // The icon, button and close views are hidden at once. The title and subtitle fade first
        // and are hidden by the end listener.
        iconView.setVisibility(View.GONE);
        buttonView.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);
        //播放汇入背景主页动画
        playFadeAnimation();
        playFlyAnimation();
    }

    @Override
    protected void setupClick() {
        // Any tap on the root starts the animated exit through this class's dismiss().
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AwardPopup.this.dismiss();
            }
        });
    }
}
