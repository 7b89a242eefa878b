package com.jalnoren.plugin.magicview.sequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnoren.plugin.magicview.PluginMagicView;
import com.jalnoren.plugin.magicview.R;
import com.jalnoren.plugin.magicview.common.MagicViewSVGAAnimationBean;
import com.ralbetec.jalnoren.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MascotAnimationTest {

    /**
     * Polls up to 300 times, 10 ms apart (about 3 s of real time). Each pass drains the main
     * looper so callbacks posted from loading threads run. Fails if the condition never holds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String name(MagicViewSVGAAnimationBean bean) {
        return bean == null ? null : bean.animationName;
    }

    @Test
    public void mascotPlaysTheIdleSequenceFrameByFrameAndATapPlaysAClickAnimation() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        LinearLayout view = (LinearLayout) LayoutInflater.from(main).inflate(R.layout.plugin_magicview_little_friends, null);
        ((ViewGroup) main.getWindow().getDecorView()).addView(view);
        SvgAnimationController controller = new SvgAnimationController(view);
        controller.loadSvga();
        // Set before startShow, so the show reads a start time already 3000 ms in the past.
        PluginMagicView.initMagicViewTime = System.currentTimeMillis() - 3000;

        controller.startShow();
        await(() -> controller.currentAnimation != null);
        // Idle: breathing (frames 33..64 at 20 a second), then breathing with a blink.
        assertEquals("qiqi_huxi", name(controller.currentAnimation));
        assertTrue(controller.svgaView.isAnimating());
        // Frames 33..64 are 32 frames; at 20 a second they take 1.6 s, so 1700 ms of looper time
        // carries past the end of the first idle animation.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertEquals("qiqi_huxi_zhayan", name(controller.currentAnimation));

        view.findViewById(R.id.little_friends_svga_image_click_view).performClick();
        // The tap may pick any of four animations, so this waits only until the current one leaves
        // the idle pair.
        await(() -> !name(controller.currentAnimation).startsWith("qiqi_huxi"));
        assertTrue(name(controller.currentAnimation), List.of("qiqi_ticao1", "qiqi_jujue1", "qiqi_guilian1", "qiqi_pfdaxiao1")
                .contains(name(controller.currentAnimation)));
    }
}
