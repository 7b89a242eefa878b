package com.jalnoren.plugin.startupview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.TestPlugins;
import com.jalnoren.plugin.startupview.view.StartupView;
import com.jalnoren.plugins.interfaces.IBBAdSystem;
import com.jalnoren.plugins.interfaces.IVerify;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.Main;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupViewTest {
    /**
     * Plugin calls in the order made. It is an instance field, so each test starts empty.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // Empties the engine's record so gameStarted() sees only this test's messages.
        Cocos2dxEngine.clear();
    }

    private static void idle(int seconds) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Direct children of the decor only; null once the view is removed.
     */
    private static StartupView startupView(Main main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof StartupView) {
                return (StartupView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean gameStarted() {
        return Cocos2dxEngine.received().contains("notification:GAME_START");
    }

    @Test
    public void launchShowsTheLogoForTheCountdownThenStartsTheGame() {
        // The wall is switched off, so the Google self-ad plugin has no wall ads, no nine-logo page
        // follows and the countdown itself starts the game.
        SpUtil.putString("ad_wall_state", "0");
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        StartupView view = startupView(controller.get());
        assertNotNull(view);
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_logo).getVisibility());
        String copyright = ((TextView) view.findViewById(R.id.tv_copyright)).getText().toString();
        // The year is read at run time, so the check follows the clock.
        assertTrue(copyright, copyright.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

        // Paused, the countdown holds; resumed, it runs out after about three seconds.
        controller.pause();
        // Ten paused seconds show the countdown does not advance while paused.
        idle(10);
        assertFalse(gameStarted());
        controller.resume();
        idle(1);
        assertFalse(gameStarted());
        // 1 s plus 2 s: the game starts only once about three resumed seconds have passed.
        idle(2);
        assertTrue(gameStarted());
        assertNull(startupView(controller.get()));
    }

    /**
     * One object serves as both the BBAdSystem and the Verify plugin. Only place "1" gets data;
     * every other place gets an empty string.
     */
    private class AdSystem extends BasePlugin implements IBBAdSystem, IVerify {
        String data;

        @Override
        public String getADData(String place) {
            return "1".equals(place) ? data : "";
        }

        @Override
        public void writeShowTime(String cmd, String updateTime, String showNum, String mediaType) {
            calls.add("showTime " + cmd + " " + showNum);
        }

        @Override
        public void requestParentCenterAd() {
        }

        @Override
        public void onHandleData(com.jalnoren.bean.DomesticDataBean bean, String place) {
        }

        @Override
        public void requestAdList(String type) {
        }

        @Override
        public void handleLocalData(String type) {
        }

        @Override
        public String getDefaultData(String kind) {
            return "";
        }

        @Override
        public void showVerify(int kind, String place) {
        }

        /**
         * Forwards to the three-argument form, so every verify request is recorded once in one
         * format.
         */
        @Override
        public void showVerify(int verifyKind, int requestCode, String place, int from) {
            showVerify(verifyKind, requestCode, place);
        }

        @Override
        public void showVerify(int verifyKind, int requestCode, String place) {
            calls.add("verify " + verifyKind + " " + requestCode + " " + place);
        }
    }

    @Test
    public void savedSelfAdShowsItsImageAndAClickAsksTheParentFirst() throws Exception {
        File image = new File(App.get().getFilesDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 4×4 PNG, so the view can decode an image from localImagePath.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        App.getMetaData().putBoolean("IS_INTERNATIONAL", false);
        AdSystem plugin = new AdSystem();
        plugin.data = "{\"adType\":\"ad\",\"openType\":\"1\",\"showMark\":\"1\",\"appKey\":\"com.other.game\","
                + "\"adID\":\"7\",\"localImagePath\":\"" + image.getPath() + "\"}";
        // Registered before Main is built, so the startup view finds both plugins during setup.
        TestPlugins.put("BBAdSystem", plugin);
        TestPlugins.put("Verify", plugin);

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        StartupView view = startupView(main);
        ImageView background = view.findViewById(R.id.iv_bg);
        assertEquals(View.VISIBLE, background.getVisibility());
        assertNotNull(background.getDrawable());
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_ad_tip).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.iv_logo).getVisibility());

        // The recommend flow opens nothing before the parent verifies; a second tap within a second is dropped.
        background.performClick();
        background.performClick();
        // Kind 6 with request code 8001; the same code is replayed as the result below.
        assertEquals(List.of("verify 6 8001 开屏"), calls);
        // Drains every started intent; none may be a view intent, so nothing was opened yet.
        for (Intent started; (started = Shadows.shadowOf(App.get()).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
        // the check screen's OK, posted to Main, opens the recommendation
        Shadows.shadowOf(main).callOnActivityResult(8001, Activity.RESULT_OK, null);
        assertEquals("market://details?id=com.other.game", Shadows.shadowOf(App.get()).getNextStartedActivity().getDataString());

        // A default image (not an ad), shown on Wi-Fi, is counted as shown instead.
        calls.clear();
        // A connected Wi-Fi network is the condition under which the default image is counted.
        Shadows.shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Now an array of a default entry. The count key is "selfad_1_" plus ident, with showNum
        // passed as is, giving "selfad_1_9 3".
        plugin.data = "[{\"adType\":\"default\",\"ident\":\"9\",\"showNum\":\"3\",\"appKey\":\"com.other.game\"}]";
        // A fresh launch reads the new data.
        Robolectric.buildActivity(Main.class).setup();
        assertEquals(List.of("showTime selfad_1_9 3"), calls);
    }

    @Test
    public void adThatNeedsTheParentOpensOnceTheCheckScreenAnswersOk() {
        App.getMetaData().putBoolean("IS_INTERNATIONAL", false);
        AdSystem plugin = new AdSystem();
        plugin.data = "{\"adType\":\"ad\",\"openType\":\"2\",\"isParentVerify\":\"1\",\"appLink\":\"https://ad.example/open\"}";
        TestPlugins.put("BBAdSystem", plugin);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        startupView(main).findViewById(R.id.iv_bg).performClick();
        // Nothing starts before the parent check answers.
        assertNull(Shadows.shadowOf(App.get()).getNextStartedActivity());

        // no Verify plugin here: the result comes as the check screen would send it
        Shadows.shadowOf(main).callOnActivityResult(8101, Activity.RESULT_OK, null);
        assertEquals("https://ad.example/open", Shadows.shadowOf(App.get()).getNextStartedActivity().getDataString());
    }
}
