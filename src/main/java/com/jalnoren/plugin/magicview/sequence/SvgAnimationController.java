/*
 * Drives the SVGA character: one parsed file holds every clip, and each MagicViewSVGAAnimationBean
 * names a frame range in it. Requests (playOnShow, startShow, playAnimationType, taps) go through
 * enqueueAnimations, which starts an AnimationLoader that waits in the background for parsing. A
 * PlaybackTask then appends the batch to animationQueue on the main thread, optionally
 * interrupting the current clip. The step callback moves to the next queued bean when the current
 * one's end frame is reached, and refills with idle clips when the queue runs dry. loadSvga must
 * be called first, because every wait polls the flag it sets.
 */
package com.jalnoren.plugin.magicview.sequence;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugin.magicview.R;
import com.jalnoren.plugin.magicview.busand4logo.Busand4LogoConfig;
import com.jalnoren.plugin.magicview.campaign.bean.AwardBean;
import com.jalnoren.plugin.magicview.common.MagicViewAdSwitch;
import com.jalnoren.plugin.magicview.common.MagicViewBasePopup;
import com.jalnoren.plugin.magicview.common.MagicViewMessageBean;
import com.jalnoren.plugin.magicview.common.MagicViewSVGAAnimationBean;
import com.jalnoren.plugin.magicview.common.MagicViewSettings;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.LittleFriendsRecommendAppBean;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.RecommendAppManager;
import com.jalnoren.plugin.magicview.award.CampaignAwardManager;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.MediaPlayerUtil;
import com.jalnoren.utils.NotchScreenUtil;
import com.jalnoren.utils.RxBus;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGAVideoSpriteEntity;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import jonathanfinerty.once.Once;

/**
 * Describe：管理svga角色动画的代码
 */
public class SvgAnimationController {
    // 此svg的位置
    private final String svgaPath = "svga/qjqiqi_bones.svga";

    /**
     * Keys under which the last play time of each opening-scene variant is stored. App.writeSDCard
     * decides whether the store is KeyChainUtil or Once.
     */
    private final String newUserOpenKey = "show_new_user_first_open_animation";
    private final String openAnimationKey = "show_open_animation";
    private final String birthdayAnimationKey = "show_birthday_animation_time";
    private final String festivalAnimationKey = "show_festival_animation_time";
    private final String exceedThreeDayKey = "show_exceed_three_day_animation_time";
    private final String withinThreeDayKey = "show_within_three_day_animation_time";

    // 初始化后的2秒内停止动画时跳过下一次播放
    private final static int initWindowMillis = 2000;
    /**
     * Static so that awaitSvgaLoaded can poll it from any thread. In this class it is only ever
     * set to true, by the parse callback.
     */
    private static boolean svgaLoaded;

    SVGAImageView svgaView;
    /**
     * Null until loadSvga completes. PlaybackTask and applyVideoItem treat null as nothing to
     * show, and frame preparation skips the sprites.
     */
    SVGAVideoEntity videoEntity;
    LinearLayout container;
    /**
     * Pending beans in play order. The main thread appends and polls, while refreshSpriteFrames
     * iterates the queue on a worker thread, which LinkedBlockingQueue's weakly consistent
     * iterator tolerates.
     */
    BlockingQueue<MagicViewSVGAAnimationBean> animationQueue = new LinkedBlockingQueue<>();
    // 当前动画
    MagicViewSVGAAnimationBean currentAnimation;
    private Context context;

    /**
     * Once key recording the last accepted tap.
     */
    private final String clickRepeatKey = "little_friends_manger_click_repetition_check";

    /**
     * When set, the next PlaybackTask to run interrupts the current clip and starts its own batch
     * at once. PlaybackTask clears it after the first bean starts.
     */
    boolean forceStart = false;

    /**
     * Set when a requested sequence begins. Cleared the first time the step callback advances to
     * another bean.
     */
    private boolean isBusy = false;

    /**
     * IDs returned by MediaPlayerUtil for sounds started by playSound. They are kept so that
     * stopAnimation or a forced start can silence them.
     */
    List<Integer> soundIds = new LinkedList<>();

    /**
     * Stays true until the first playOnShow that gets past the parse wait outside the logo case.
     * Only that call may choose the new-user or opening scene.
     */
    private boolean firstOpen = true;

    /**
     * Set by stopWithinInitWindow and consumed by the next PlaybackTask.
     */
    boolean skipNextPlayback = false;

    /**
     * Tap target whose listener drives gift and click reactions.
     */
    private View clickView;

    /**
     * Consulted by playSound so that no audio starts while the screen is off.
     */
    private PowerManager powerManager;

    /**
     * The given container must hold the SVGA view and the click view under these IDs. Construction
     * only wires listeners and layout, so loadSvga is still needed before anything can play.
     */
    public SvgAnimationController(LinearLayout view) {
        context = view.getContext();
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        container = view;

        svgaView = view.findViewById(R.id.little_friends_svga_image_view);
        clickView = view.findViewById(R.id.little_friends_svga_image_click_view);

        // Every rendered frame reaches AnimationCallback.onStep, which is what advances the queue.
        svgaView.setCallback(new AnimationCallback());

        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: a tap within 500 ms of the last accepted one is ignored and is not
                // recorded.
                if (Once.beenDone(500L, clickRepeatKey)) {
                    return;
                }
                Once.markDone(clickRepeatKey);
                UmengAnalytics.get().sendEvent("32EBDAB0A196669055FF54589757BE38");

                // No reaction while a plugin popup is showing.
                if (MagicViewBasePopup.isShowing) {
                    return;
                }

                // Taps count only while the character is animating; a tap on a stopped view does
                // nothing.
                if (svgaView.isAnimating()) {
                    // During a gift clip, a description starting with 13 posts message 13 when a
                    // recommended app exists. One starting with 15 posts message 15 when an award
                    // can be shown. If neither matches, the tap falls through to the click clip.
                    if (isGiftAnimation(currentAnimation)) {
                        String desc = currentAnimation.animationDesc;
                        if (RecommendAppManager.getInstance().hasRecommendApp() && desc.startsWith("13")) {
                            // 推荐应用
                            RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(13, ""));
                            if (RecommendAppManager.getInstance().getRecommendApp() != null) {
                                // 埋点信息：上报点击数据
                                UmengAnalytics.get().sendEventWithMap("940f75cc249c3318799dc0a1ce6d337b", "zmt", RecommendAppManager.getInstance().getRecommendApp().appKey);
                                AiolosAnalytics.get().recordEvent("940f75cc249c3318799dc0a1ce6d337b", "zmt", RecommendAppManager.getInstance().getRecommendApp().appKey);
                            }
                            return;
                        }
                        if (CampaignAwardManager.getInstance().canShowAward() && desc.startsWith("15")) {
                            // 活动奖品
                            AwardBean award = CampaignAwardManager.getInstance().getAward();
                            // Without an award object, the tap is consumed: no event, no message
                            // and no click clip.
                            if (award == null) {
                                return;
                            }

                            // 埋点信息：上报点击数据
                            UmengAnalytics.get().sendEventWithMap("940f75cc249c3318799dc0a1ce6d337b", "hd", award.campaignCode);
                            AiolosAnalytics.get().recordEvent("940f75cc249c3318799dc0a1ce6d337b", "hd", award.campaignCode);

                            RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(15, ""));
                            return;
                        }
                    }
                    // 播放点击动画
                    playAnimationType(21, "");
                }
            }
        });

        // 刘海屏适配，整体偏移刘海的尺寸
        if (MagicViewSettings.getOrientation() == 2) {
            // Orientation value 2 is the only case adjusted; any other orientation keeps the
            // layout as is.
            if (NotchScreenUtil.hasNotch(context)) {
                LayoutUtil.adapterView4RL(
                        view,
                        0,
                        0,
                        0,
                        0,
                        NotchScreenUtil.getNotchUnitSize(context),
                        0
                );
            }
        }
    }

    /**
     * 判断是否是礼物动画
     */
    private boolean isGiftAnimation(MagicViewSVGAAnimationBean bean) {
        // Exact, case-sensitive match on the clip name against five gift clips. A null name yields
        // false because each literal is the receiver of equals.
        String name = bean.animationName;
        if ("qiqi_liwu1".equals(name)) {
            return true;
        }
        if ("qiqi_liwu2".equals(name)) {
            return true;
        }
        if ("qiqi_liwu3".equals(name)) {
            return true;
        }
        if ("qiqi_liwu6".equals(name)) {
            return true;
        }
        if ("qiqi_liwu4".equals(name)) {
            return true;
        }
        return false;
    }

    /**
     * 等待svga解析完成后设置到视图上
     */
    private void applyVideoItem() {
        // The wait sleeps, so it runs on a worker. Only the view changes are posted back to the
        // main thread.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                if (!awaitSvgaLoaded()) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoEntity == null) {
                            return;
                        }
                        // Skipped when the view already has a drawable, so an attached video item
                        // is not set again.
                        if (svgaView.getDrawable() == null) {
                            svgaView.setVideoItem(videoEntity);
                        }

                        // The container follows the ad switch every time the video is applied, so
                        // a closed switch hides the character here too.
                        if (MagicViewAdSwitch.isOpen()) {
                            container.setVisibility(View.VISIBLE);
                        } else {
                            container.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * 等待svga文件的解析
     */
    public static boolean awaitSvgaLoaded() {
        // Blocks the caller, so it must stay off the main thread. It returns true immediately if
        // parsing is already done, and otherwise rechecks after each half-second sleep until the
        // count runs out. An interrupt only cuts one sleep short; the count still drops.
        int i = 120; // 60 sec
        while (!svgaLoaded && i > 0) {
            try {
                Thread.sleep(500); // 0.5 sec
            } catch (Exception e) {
                e.printStackTrace();
            }
            i--;
        }
        if (svgaLoaded) {
            return true;
        }
        return false;
    }

    /**
     * 开场动画
     */
    private void playOpenAnimation() {

        // Returns early when Once already reports the opening key as done. Each run that gets past
        // this point records the key again further down.
        if (Once.beenDone(2, openAnimationKey)) {
            return;
        }

        // Defaults to now. With no earlier record the elapsed time is 0, so neither the 3-day nor
        // the 1-day branch fires.
        long lastPlayTime = System.currentTimeMillis();

        if (App.writeSDCard) {
            // The keychain read must happen before this call overwrites the stored value with the
            // current time. An unparsable value leaves lastPlayTime at now.
            String lastPlay = KeyChainUtil.get().getKeyChain(openAnimationKey, System.currentTimeMillis() + "");
            try {
                lastPlayTime = Long.parseLong(lastPlay);
            } catch (Exception e) {
                e.printStackTrace();
            }
            KeyChainUtil.get().setKeyChain(openAnimationKey, System.currentTimeMillis() + "");
        } else {
            // 上次完成展示这个动画的时间
            Date lastPlayDate = Once.lastDone(openAnimationKey);
            if (lastPlayDate != null) {
                lastPlayTime = lastPlayDate.getTime();
            }
        }

        // 清空本动画的播放记录
        Once.clearDone(openAnimationKey);
        // 重新记录本动画的播放时间
        Once.markDone(openAnimationKey);
        // Scenes are tried in priority order: birthday, festival, more than 3 days away, more than
        // 1 day away, then time of day. The first match enqueues its list and returns. Each
        // special scene also requires shouldShowToday, so it plays at most once per calendar day,
        // and its own timestamp is stored before enqueuing.
        if (MagicViewSettings.isBirthday() && shouldShowToday(birthdayAnimationKey)) {
            // 生日动画
            if (App.writeSDCard) {
                KeyChainUtil.get().setKeyChain(birthdayAnimationKey, System.currentTimeMillis() + "");
            } else {
                Once.markDone(birthdayAnimationKey);
            }
            List<MagicViewSVGAAnimationBean> animationList =
                    AnimationSequences
                            .getInstance()
                            .getBirthdayAnimations();
            enqueueAnimations(animationList);
            return;
        }

        // 节日动画
        int type = MagicViewSettings.getFestivalType();
        // Any nonzero festival type selects a festival list; 0 skips this branch.
        if (type != 0 && shouldShowToday(festivalAnimationKey)) {
            if (App.writeSDCard) {
                KeyChainUtil.get().setKeyChain(festivalAnimationKey, System.currentTimeMillis() + "");
            } else {
                Once.markDone(festivalAnimationKey);
            }
            List<MagicViewSVGAAnimationBean> animationList =
                    AnimationSequences
                            .getInstance()
                            .getFestivalAnimations(type);
            enqueueAnimations(animationList);
            return;
        }

        // Example: a last open 4 days ago gives about 345,600,000 ms elapsed. That exceeds the
        // 259,200,000 ms limit, so the long-absence list plays if it has not been shown today.
        if ((System.currentTimeMillis() - lastPlayTime) > 1000L * 60 * 60 * 24 * 3 && shouldShowToday(exceedThreeDayKey)) {
            // 超过三天
            if (App.writeSDCard) {
                KeyChainUtil.get().setKeyChain(exceedThreeDayKey, System.currentTimeMillis() + "");
            } else {
                Once.markDone(exceedThreeDayKey);
            }
            List<MagicViewSVGAAnimationBean> animationList =
                    AnimationSequences
                            .getInstance()
                            .getLongAbsenceAnimations();
            enqueueAnimations(animationList);
            return;
        }

        // Covers a gap of more than one day, including more than three days when that scene
        // already played today. It returns even when the return scene is skipped, so no
        // time-of-day scene plays for such an open.
        if ((System.currentTimeMillis() - lastPlayTime) > 1000L * 60 * 60 * 24 * 1) {
            // 超过一天
            if (shouldShowToday(withinThreeDayKey)) {
                if (App.writeSDCard) {
                    KeyChainUtil.get().setKeyChain(withinThreeDayKey, System.currentTimeMillis() + "");
                } else {
                    Once.markDone(withinThreeDayKey);
                }
                List<MagicViewSVGAAnimationBean> animationList =
                        AnimationSequences
                                .getInstance()
                                .getReturnAnimations();
                enqueueAnimations(animationList);
            }
            return;
        }

        // Reached only when the last open was no more than one day ago.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));

        // 早起运动
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 6, 7 and 8 (6:00 to 8:59) pick the morning list.
        if (6 <= hour && hour < 9) {
            List<MagicViewSVGAAnimationBean> animationList =
                    AnimationSequences
                            .getInstance()
                            .getMorningAnimations();
            enqueueAnimations(animationList);
        } else {
            // 饭点动画
            int minute = calendar.get(Calendar.MINUTE);
            // The meal window is 11:00 through 12:30, including all of minute 30. For example,
            // 12:31 gets the default opening list.
            boolean fan = (hour == 11) || (hour == 12 && minute <= 30);
            if (fan) {
                List<MagicViewSVGAAnimationBean> animationList =
                        AnimationSequences
                                .getInstance()
                                .getMealAnimations();
                enqueueAnimations(animationList);
            } else {
                List<MagicViewSVGAAnimationBean> animationList =
                        AnimationSequences
                                .getInstance()
                                .getDefaultOpenAnimations();
                enqueueAnimations(animationList);
            }
        }
    }

    /**
     * 判断当前时刻是否应该展示动画，如果之前没有展示过，或今天还没有展示过，则展示
     */
    private boolean shouldShowToday(String key) {
        // Reads the key's last timestamp from the same store the caller writes to. A value of 0
        // (no record, or unparsable keychain text) means show.
        long lastPlayTime = 0L;
        if (App.writeSDCard) {
            String lastPlay = KeyChainUtil.get().getKeyChain(key, "0");
            try {
                lastPlayTime = Long.parseLong(lastPlay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 上次完成展示这个动画的时间
            Date lastPlayDate = Once.lastDone(key);
            if (lastPlayDate != null) {
                lastPlayTime = lastPlayDate.getTime();
            }
        }
        if (lastPlayTime == 0L) {
            return true;
        }

        // Compares calendar dates in the device's default time zone, not a 24-hour span. A scene
        // shown at 23:50 can therefore show again at 00:05.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(lastPlayTime));
        int lastPlayYear = calendar.get(Calendar.YEAR);
        int lastPlayMonth = calendar.get(Calendar.MONTH) + 1;
        int lastPlayDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTime(new Date(System.currentTimeMillis()));
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        return !(lastPlayYear == currentYear && lastPlayMonth == currentMonth && lastPlayDay == currentDay);
    }

    /**
     * 播放对应类型的动画
     *
     * @param type     动画类型
     * @param clickUrl 部分类型动画需要的参数
     */
    public void playAnimationType(int type, String clickUrl) {
        // Ignored entirely while a game is running, so no flags change.
        if (PluginMagicView.isAtGame) {
            return;
        }
        // Both flags are set before the batch is enqueued, so the batch replaces whatever is
        // playing. An unlisted type still sets them but enqueues nothing, leaving forceStart set
        // for the next batch.
        forceStart = true; // 不排队列强制执行
        isBusy = true;
        switch (type) {
            case 1:
                enqueueAnimations(AnimationSequences.getInstance().getIdleAnimations());
                break;
            case 21:
                enqueueAnimations(AnimationSequences.getInstance().getClickAnimations());
                break;
            case 25:
                enqueueAnimations(AnimationSequences.getInstance().getEnterAppAnimations());
                break;
            case 26:
                enqueueAnimations(AnimationSequences.getInstance().getExitAppAnimations());
                break;
            case 8:
                enqueueAnimations(AnimationSequences.getInstance().getBalloonAwardAnimations());
                break;
            case 9:
                enqueueAnimations(AnimationSequences.getInstance().getBalloonStartAnimations());
                break;
            case 10:
                enqueueAnimations(AnimationSequences.getInstance().getBalloonTimeoutAnimations());
                break;
            case 11:
                enqueueAnimations(AnimationSequences.getInstance().getPushAppletAnimations());
                break;
            case 12:
                // Only types 12 and 14 pass clickUrl on to the sequence builder.
                enqueueAnimations(AnimationSequences.getInstance().getForceAppExitAnimations(clickUrl));
                break;
            case 13:
                enqueueAnimations(AnimationSequences.getInstance().getRecommendAppAnimations());
                break;
            case 14:
                enqueueAnimations(AnimationSequences.getInstance().getForceAppStartAnimations(clickUrl));
                break;
            case 15:
                enqueueAnimations(AnimationSequences.getInstance().getCampaignAwardAnimations());
                break;
        }
    }

    /**
     * 解析svga文件
     */
    public void loadSvga() {
        // Parsing completes asynchronously. onComplete stores the entity, enables anti-aliasing,
        // publishes its frame rate to AnimationSequences and sets the loaded flag last. onError
        // sets nothing, so later waits run until their count is exhausted.
        SVGAParser parser = new SVGAParser(context);
        parser.parse(svgaPath, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                videoEntity = videoItem;
                videoEntity.setAntiAlias(true);
                AnimationSequences.CURRENT_FPS = videoEntity.getFPS();
                svgaLoaded = true;
            }

            @Override
            public void onError() {
            }
        }, true);
    }

    /**
     * 彻底停止动画
     */
    public void stopAnimation() {
        // A hidden container returns at once, without touching the view, queue or sounds.
        if (container.getVisibility() == View.GONE) {
            return;
        }
        // Posted to the main thread because it changes views and the queue that the step callback
        // polls.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (svgaView != null) {
                    svgaView.stopAnimation();
                    animationQueue.clear();
                    refreshSpriteFrames();
                }
                for (int id : soundIds) {
                    MediaPlayerUtil.getInstance().stopSound(id);
                }
                soundIds.clear();

                // Once hidden, the next onStep call stops again and playSound refuses to play
                // until the container is shown.
                container.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Routed through stopWithinInitWindow, so a destroy within 2 s of init also drops the next
     * batch.
     */
    public void onDestroy() {
        stopWithinInitWindow();
    }

    public void startShow() {
        // Does nothing while the plugin's init time is still 0.
        if (PluginMagicView.initMagicViewTime == 0L) {
            return;
        }

        // Idle clips replace whatever is playing. The video item is applied by a separate worker
        // that waits on the same parse flag.
        forceStart = true;

        applyVideoItem();

        enqueueAnimations(AnimationSequences.getInstance().getIdleAnimations());
    }

    /**
     * 播放动画音频 屏幕关闭、不可见或在游戏中时不播放
     *
     * @param fileName 动画音频文件名
     */
    final void playSound(String fileName) {
        // Returns silently when the screen is off, the container is hidden or a game is running.
        // The ID is stored only when playSound returns without throwing.
        if (!powerManager.isScreenOn()) {
            return;
        }
        try {

            if (container.getVisibility() == View.GONE) {
                return;
            }
            if (PluginMagicView.isAtGame) {
                return;
            }
            // The name is wrapped as a path; for example, ding becomes sound/ding.mp3.
            int id = MediaPlayerUtil.getInstance().playSound("sound/" + fileName + ".mp3", false);
            soundIds.add(id);

        } catch (Exception e) {
            System.out.println("===================");
            System.out.println("声音播放异常！");
            System.out.println("===================");
            e.printStackTrace();
        }
    }

    /**
     * 画面刷新的回调
     */
    class AnimationCallback implements SVGACallback {
        /**
         * Only onStep reacts. Pause, finish and repeat events are ignored, so clip changes depend
         * entirely on per-frame steps.
         */
        @Override
        public void onPause() {

        }

        @Override
        public void onFinished() {

        }

        @Override
        public void onRepeat() {

        }

        /**
         * Runs on each rendered frame. Playback stops, subject to the init-window rule, when the
         * current activity's local class name differs from the one checked here, or when the
         * container is hidden.
         */
        @Override
        public void onStep(final int frame, double percentage) {
            if (App.get() == null || App.get().curActivity == null
                    || !"com.ralbetec.jalnoren.Main".equals(App.get().curActivity.getLocalClassName())) {
                stopWithinInitWindow();
                return;
            }

            if (container.getVisibility() == View.GONE) {
                stopWithinInitWindow();
                return;
            }

            // The end check and queue advance run on the main thread. Because frame is final, the
            // posted task sees this step's value.
            if (currentAnimation != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps playing until the bean's end frame. For example, a bean spanning
                        // frames 40 to 75 advances on the first step reporting 75 or later.
                        if (frame < currentAnimation.endFrame) {
                            return;
                        }
                        // The finished bean's end callback runs before the next bean is chosen.
                        currentAnimation.executeAnimationEndCallback();
                        currentAnimation = animationQueue.poll();

                        if (isBusy) {
                            isBusy = false;
                        }

                        // When the queue is empty, idle clips are loaded so the character keeps
                        // looping, and the campaign award's pending flag is cleared.
                        if (null == currentAnimation) {
                            animationQueue.addAll(AnimationSequences.getInstance().getIdleAnimations());
                            currentAnimation = animationQueue.poll();
                            CampaignAwardManager.getInstance().awardPending = false;
                        }

                        // Still nothing means the idle list was empty, so everything stops.
                        if (null == currentAnimation) {
                            stopAnimation();
                            return;
                        }

                        // Jumps to the new bean's first frame and plays. A later step past its end
                        // frame triggers the next advance.
                        svgaView.stepToFrame(currentAnimation.startFrame, true);

                        if (!TextUtils.isEmpty(currentAnimation.getSoundName())) {
                            playSound(currentAnimation.getSoundName());
                        }

                        // When a recommended-app gift starts, its exposure is recorded. A
                        // recommendType of 999 uses a separate Once key; otherwise the time goes
                        // to the store chosen by App.writeSDCard. The exposure is then reported.
                        if ("qiqi_liwu1".equals(currentAnimation.animationName) && "13gift".equals(currentAnimation.animationDesc)) {// 记录推荐应用的展示
                            LittleFriendsRecommendAppBean littleFriendsRecommendAppBean = RecommendAppManager.getInstance().getRecommendApp();
                            if (littleFriendsRecommendAppBean != null && littleFriendsRecommendAppBean.recommendType == 999) {
                                Once.markDone("show_little_friends_super_recommend_app");
                            } else {
                                if (App.writeSDCard) {
                                    KeyChainUtil.get().setKeyChain("show_little_friends_recommend_app", "" + System.currentTimeMillis());
                                } else {
                                    Once.markDone("show_little_friends_recommend_app");
                                }
                            }
                            // 发送埋点 动画展示礼物
                            if (littleFriendsRecommendAppBean != null) {
                                UmengAnalytics.get().sendEventWithMap("64669b912d06014289696b4e408e9dca", "zmt", littleFriendsRecommendAppBean.appKey);
                                AiolosAnalytics.get().recordEvent("64669b912d06014289696b4e408e9dca", "zmt", littleFriendsRecommendAppBean.appKey);
                            }
                        }
                        // 礼物展示埋点
                        if ("qiqi_liwu1".equals(currentAnimation.animationName) && "15gift".equals(currentAnimation.animationDesc)) {
                            AwardBean award = CampaignAwardManager.getInstance().getAward();
                            // Without an award, the remaining checks are skipped for this step;
                            // the new bean is already playing.
                            if (award == null) {
                                return;
                            }
                            // 奖品展示埋点
                            UmengAnalytics.get().sendEventWithMap("64669b912d06014289696b4e408e9dca", "hd", award.campaignCode);
                            AiolosAnalytics.get().recordEvent("64669b912d06014289696b4e408e9dca", "hd", award.campaignCode);
                        }
                        // The second gift clip of an award sequence posts message 15 as it starts.
                        if ("qiqi_liwu2".equals(currentAnimation.animationName) && "15gift".equals(currentAnimation.animationDesc)) {
                            RxBus.get().post("MAGIC_VIEW", new MagicViewMessageBean(15, ""));
                        }

                    }
                });
                return;
            }

            // No current bean, as happens on the first step after a start: the queue is filled
            // with idle clips and the first one begins.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 没有当前动画时补充常规动画
                    animationQueue.addAll(AnimationSequences.getInstance().getIdleAnimations());

                    currentAnimation = animationQueue.poll();
                    CampaignAwardManager.getInstance().awardPending = false;
                    if (null == currentAnimation) {
                        stopAnimation();
                        return;
                    }

                    svgaView.stepToFrame(currentAnimation.startFrame, true);
                    // 如果有声音则播放声音
                    if (!TextUtils.isEmpty(currentAnimation.getSoundName())) {
                        playSound(currentAnimation.getSoundName());
                    }
                }
            });
        }
    }

    /**
     * Created during construction, so it is bound to the looper of the constructing thread. Every
     * "main thread" post in this package goes through it.
     */
    Handler mainHandler = new Handler();

    /**
     * 根据队列中的动画刷新精灵的帧内容
     */
    final void refreshSpriteFrames() {
        // On a worker, collects every frame index covered by the queued beans into a sorted set
        // without duplicates, and passes it to each sprite. For example, queued ranges 0–2 and 2–4
        // give 0, 1, 2, 3, 4.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                Set<Integer> frames = new TreeSet<>();
                for (MagicViewSVGAAnimationBean animationBean : animationQueue) {
                    for (int i = animationBean.startFrame; i <= animationBean.endFrame; i++) {
                        frames.add(i);
                    }
                }

                // Before parsing completes, nothing is prepared.
                if (videoEntity != null) {
                    Integer[] integers = frames.toArray(new Integer[0]);

                    for (SVGAVideoSpriteEntity entity : videoEntity.getSprites()) {
                        entity.initFramesContent(integers);
                    }


                }
            }
        });
    }

    /**
     * 在后台等待svga加载完成后播放动画列表
     */
    public void enqueueAnimations(List<MagicViewSVGAAnimationBean> newAnimations) {
        // Null or empty lists are ignored, leaving any forceStart the caller set still pending.
        // Each call starts its own AnimationLoader, so two quick calls may reach the main thread
        // in either order.
        if (newAnimations != null && newAnimations.size() > 0) {
            ThreadManager.getInstance().run(new AnimationLoader(this, newAnimations));
        }
    }

    /**
     * 根据动画列表初始化精灵的帧内容，不移除旧帧
     */
    final void initSpriteFrames(List<MagicViewSVGAAnimationBean> animations) {
        // Collects the frames the same way as refreshSpriteFrames, but only for this batch. It
        // uses the sprite method that keeps previously prepared frames.
        Set<Integer> frames = new TreeSet<>();
        for (MagicViewSVGAAnimationBean bean : animations) {
            for (int i = bean.startFrame; i <= bean.endFrame; i++) {
                frames.add(i);
            }
        }
        if (videoEntity != null) {
            Integer[] integers = frames.toArray(new Integer[0]);
            for (SVGAVideoSpriteEntity entity : videoEntity.getSprites()) {
                entity.unremoveOldFrameInitFramesContent(integers);
            }
        }
    }

    /**
     * 显示时播放动画：首次显示播放开场动画，否则播放常规动画
     */
    public void playOnShow() {
        // With the ad switch off, the character is hidden and nothing is queued.
        if (!MagicViewAdSwitch.isOpen()) {
            container.setVisibility(View.GONE);
            return;
        }

        applyVideoItem();

        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {

                // Runs before the parse wait; if the entity is not parsed yet, this refresh
                // prepares nothing.
                refreshSpriteFrames();

                if (!awaitSvgaLoaded()) {
                    return;
                }

                // While the logo flag is set, only idle clips are queued and the flag is cleared
                // 500 ms later on the main thread. The opening logic is skipped and firstOpen
                // stays true.
                if (Busand4LogoConfig.isPlaying) {
                    forceStart = true;
                    enqueueAnimations(AnimationSequences.getInstance().getIdleAnimations());
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Busand4LogoConfig.isPlaying = false;
                        }
                    }, 500);
                } else {

                    // Normal path: clears the queue directly from this worker thread, then picks
                    // the batch.
                    Busand4LogoConfig.isPlaying = false;
                    forceStart = true;
                    isBusy = true;
                    animationQueue.clear();

                    if (firstOpen) {
                        firstOpen = false;
                        // 新用户首次打开播放新手动画
                        if (!Once.beenDone(0, newUserOpenKey)) {
                            // New users get the new-user list on their first show.
                            // playOpenAnimation is not called in that case, so it records nothing
                            // for this open.
                            enqueueAnimations(AnimationSequences.getInstance().getNewUserAnimations());
                            Once.markDone(newUserOpenKey);
                            return;
                        }

                        // Otherwise the opening-scene picker chooses the batch, subject to its own
                        // Once check.
                        playOpenAnimation();
                    } else {
                        // Within 3 s of init, if the current clip is one of these three talking
                        // clips, it is left to finish and nothing is queued. After 3 s, idle clips
                        // are queued as a forced start.
                        if (System.currentTimeMillis() - PluginMagicView.initMagicViewTime < 3000L && currentAnimation != null) {
                            if ("qiqi_pt_shuohua_2".equals(currentAnimation.animationName)) {
                                return;
                            }
                            if ("qiqi_gx_shuohua_2".equals(currentAnimation.animationName)) {
                                return;
                            }
                            if ("qiqi_wq_shuohua_2".equals(currentAnimation.animationName)) {
                                return;
                            }
                        }

                        // 非首次显示，播放常规动画
                        enqueueAnimations(AnimationSequences.getInstance().getIdleAnimations());
                    }
                }
            }
        });
    }

    /**
     * 停止动画，初始化后2秒内调用时跳过下一次播放
     */
    public void stopWithinInitWindow() {

        // Example: with init at t, a call at t+1500 ms gives 1500 < 2000 and sets the skip flag,
        // so the next PlaybackTask does nothing. A call at t+2500 ms only stops.
        if (System.currentTimeMillis() - PluginMagicView.initMagicViewTime < initWindowMillis) {
            skipNextPlayback = true;
        }
        stopAnimation();
    }
}
