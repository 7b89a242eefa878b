package com.jalnoren.plugin.magicview.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.plugin.magicview.R;

/**
 * 魔法视图弹窗基类：盖在激活页面上的半透明层，中间一张卡片（标题、副标题、图标、按钮、关闭），
 * 展示后getAutoCloseDelay()毫秒自动关闭
 */
public abstract class MagicViewBasePopup {
    /** 有弹窗正在展示 */
    public static boolean isShowing;
    /**
     * Subclasses may set displayMode to something else.
     */
    protected static final int DEFAULT_DISPLAY_MODE = 0;

    protected final View activatePage;
    protected ViewGroup rootView;
    protected View cardView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected ImageView iconView;
    protected TextView buttonView;
    protected TextView closeView;
    protected View clickView;
    protected int displayMode = DEFAULT_DISPLAY_MODE;
    protected boolean popupShowing;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoClose = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * The popup is attached only when activatePage is a ViewGroup. Otherwise rootView has no
     * parent.
     */
    public MagicViewBasePopup(View activatePage) {
        this.activatePage = activatePage;
        Context context = activatePage.getContext();
        rootView = new RelativeLayout(context);
        // Starts hidden. dismiss hides it again before detaching it.
        rootView.setVisibility(View.GONE);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        titleView = text(context, R.string.plugin_magicview_award_title, 20);
        subtitleView = text(context, R.string.plugin_magicview_award_subtitle, 14);
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.plugin_magicview_mascot);
        buttonView = text(context, R.string.plugin_magicview_award_button, 16);
        buttonView.setBackgroundColor(Color.parseColor("#43A047"));
        closeView = text(context, R.string.plugin_magicview_award_close, 16);
        card.addView(titleView);
        card.addView(subtitleView);
        card.addView(iconView);
        card.addView(buttonView);
        card.addView(closeView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(card, params);
        cardView = card;
        // The whole card is the default click target. A subclass can point clickView elsewhere
        // before setupClick runs.
        clickView = card;
        if (activatePage instanceof ViewGroup) {
            ((ViewGroup) activatePage).addView(rootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private static TextView text(Context context, int resId, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(resId);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * 内容就绪后调用：绑定点击，开始计时自动关闭
     */
    protected void bindViews() {
        // This flag is static and shared by every popup. PluginMagicView will not open an award
        // popup while it is true.
        isShowing = true;
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setupClick();
        // Removing first keeps only one pending close if bindViews runs again, and the 3000 ms
        // delay restarts from then.
        handler.removeCallbacks(autoClose);
        handler.postDelayed(autoClose, getAutoCloseDelay());
    }

    /**
     * Milliseconds. Override this to change how long the popup stays open.
     */
    protected int getAutoCloseDelay() {
        return 3000;
    }

    /**
     * Hook for subclasses to bind clickView. Empty by default.
     */
    protected void setupClick() {
    }

    /**
     * 关闭并移除弹窗
     */
    protected void dismiss() {
        // Cancels the timer so a manual close is not followed by a second dismiss from it.
        handler.removeCallbacks(autoClose);
        rootView.setVisibility(View.GONE);
        // A later call finds no parent and only resets the flags.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        popupShowing = false;
        isShowing = false;
    }

    /**
     * 弹窗动画监听，子类按需覆盖
     */
    protected class BasePopupAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
