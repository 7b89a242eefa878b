/*
 * Controls the image button that opens the parent center. The constructor hides it, wires its
 * touch handling, and shifts it away from a screen notch according to the configured layout type;
 * show and hide toggle it afterwards. Showing depends on a remote switch and logs an exposure
 * event. Releasing a press requests the parent-center ad, opens verification and logs a click
 * event.
 */
package com.jalnoren.plugin.magicview.parentcenter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.plugin.magicview.common.MagicViewAdSwitch;
import com.jalnoren.plugin.magicview.common.MagicViewSettings;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.UmPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.NotchScreenUtil;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.util.LayoutUtil;

/**
 * 家长中心的入口键
 */
public class ParentCenterEntry {

    private ImageView imageView;
    private Context context;

    public ParentCenterEntry(ImageView imageView) {
        this.imageView = imageView;
        // Starts hidden, so nothing appears until show() is called with the switch on.
        imageView.setVisibility(View.GONE);
        this.context = imageView.getContext();

        bindTouchListener();

        // Without a notch the layout is left untouched. Layout types other than 1, 2, 5 and 6 also
        // get no adjustment.
        if (NotchScreenUtil.hasNotch(context)) {
            if (MagicViewSettings.getLayoutType() == 2) {
                LayoutUtil.adapterView4RL(imageView, 0, 0, 0, 0, NotchScreenUtil.getNotchUnitSize(context), 0);
            } else if (MagicViewSettings.getLayoutType() == 1) {
                LayoutUtil.adapterView4RL(imageView, 0, 0, 0, NotchScreenUtil.getNotchUnitSize(context), 0, 0);
            } else if (MagicViewSettings.getLayoutType() == 6) {
                // The cast assumes the view sits in a RelativeLayout. Only the right margin
                // changes, to the notch size plus 42 layout units; the other margins are kept.
                RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                ll.setMargins(ll.leftMargin, ll.topMargin,
                        (int) (NotchScreenUtil.getNotchSize(context) + AutoLayout.getUnitSize() * 42),
                        ll.bottomMargin);
                imageView.setLayoutParams(ll);
            } else if (MagicViewSettings.getLayoutType() == 5) {
                // Only the top margin changes here, to the notch size plus 54 layout units.
                RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                ll.setMargins(ll.leftMargin, (int) (NotchScreenUtil.getNotchSize(context) + AutoLayout.getUnitSize() * 54), ll.rightMargin, ll.bottomMargin);
                imageView.setLayoutParams(ll);
            }
        }

    }

    /**
     * Scales the view to 110% while pressed and back to 100% on release or cancel. Only a release
     * triggers the ad request, the verification and the click event.
     */
    private void bindTouchListener() {
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setScaleX(1.1f);
                    v.setScaleY(1.1f);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setScaleX(1f);
                    v.setScaleY(1f);

                    BBAdSystemPao.requestParentCenterAd();

                    VerifyPao.showVerify(2, 8404, "家长中心");
                    UmPao.sendEventWithMap("22A85E02FCB8911F432EBF38FE4227C0", "欢迎页面", MagicViewSettings.getEventParams());
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                }
                // Returning true claims the whole gesture, so the view keeps receiving the later
                // UP or CANCEL event after DOWN.
                return true;
            }
        });
    }

    /**
     * 显示入口
     */
    public void show() {
        // With the switch off, the entry stays hidden and no exposure event is sent.
        if (!MagicViewAdSwitch.isParentCenterEntryOn()) {
            hide();
            return;
        }

        imageView.setVisibility(View.VISIBLE);
        UmPao.sendEventWithMap("723EAF9CB939EC29E99B02742C3FD6B5", "欢迎页面", MagicViewSettings.getEventParams());
    }

    /**
     * 隐藏入口
     */
    public void hide() {
        imageView.setVisibility(View.GONE);
    }

}
