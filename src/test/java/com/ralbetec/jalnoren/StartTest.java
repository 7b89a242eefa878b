package com.ralbetec.jalnoren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.TestPlugins;
import com.jalnoren.utils.SpUtil;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Clears the engine's recorded messages, so each test checks only the messages it caused.
     */
    @Before
    public void setUp() {
        Cocos2dxEngine.clear();
    }

    /**
     * Takes the last activity the launch reached; the cast fails if the launch did not end on
     * Main.
     */
    private Main launchMain() {
        List<Activity> activities = StartApp.launch(StartApp.launcherIntent());
        return (Main) activities.get(activities.size() - 1);
    }

    /**
     * The first child of the content view is the layout that holds the game surface and any
     * letterbox bands.
     */
    private static ViewGroup engineLayout(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(0);
    }

    @Test
    public void launchReachesMainWithEngineAndPlugins() {
        List<String> lifecycle = new ArrayList<>();
        // Registered before the launch so that Main's own lifecycle reaches the plugin.
        TestPlugins.put("Recorder", new BasePlugin() {
            @Override
            public void onCreate() {
                lifecycle.add("create");
            }

            @Override
            public void onStart() {
                lifecycle.add("start");
            }

            @Override
            public void onResume() {
                lifecycle.add("resume");
            }
        });
        List<Activity> activities = StartApp.launch(StartApp.launcherIntent());
        // The splash comes first and finishes itself; Main is the second activity.
        assertEquals(SplashAct.class, activities.get(0).getClass());
        assertTrue(activities.get(0).isFinishing());
        Main main = (Main) activities.get(1);
        assertSame(main, App.get().mainActivity);
        assertEquals(1, App.get().curShowActNum);
        assertTrue(engineLayout(main) instanceof LinearLayout);
        assertTrue(main.mGLSurfaceView.getParent() != null);
        // Plugins get the lifecycle calls in activity order: create, start, resume.
        assertEquals(List.of("create", "start", "resume"), lifecycle);
        assertTrue(Cocos2dxEngine.received().contains("userDefault:BB_CHANNEL_ID=A005"));

        // With Main already running, a second launcher start finishes the splash and starts
        // nothing.
        Activity again = Robolectric.buildActivity(SplashAct.class, StartApp.launcherIntent()).setup().get();
        assertTrue(again.isFinishing());
        assertNull(Shadows.shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void deepLinkSavesParamsAndStartsSplashOnlyWhenNotRunning() {
        // The path is percent-encoded and is stored decoded: %3F gives '?', %3D gives '=' and %20
        // gives a space.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("jalnoren://get%3Fcode%3D12%2034"));
        Activity scheme = Robolectric.buildActivity(SchemeActivity.class, view).setup().get();
        assertEquals("get?code=12 34", SpUtil.getString("SCHEME_URL_PARAMS", null));
        assertTrue(scheme.isFinishing());
        assertEquals(SplashAct.class.getName(), Shadows.shadowOf(scheme).getNextStartedActivity().getComponent().getClassName());

        // Once Main is running, a deep link only stores its parameters and starts no splash.
        launchMain();
        view = new Intent(Intent.ACTION_VIEW, Uri.parse("jalnoren://open/page"));
        scheme = Robolectric.buildActivity(SchemeActivity.class, view).setup().get();
        assertEquals("open/page", SpUtil.getString("SCHEME_URL_PARAMS", null));
        assertNull(Shadows.shadowOf(scheme).getNextStartedActivity());
    }

    @Test
    public void launchParamsAreSavedDecodedOrCleared() {
        // "a%3D1%26b%3D2" is stored decoded as "a=1&b=2".
        Intent intent = StartApp.launcherIntent().putExtra("LAUNCH_APP_PARAMS", "a%3D1%26b%3D2");
        List<Activity> activities = StartApp.launch(intent);
        assertEquals("a=1&b=2", SpUtil.getString("LAUNCH_APP_PARAMS", null));
        Intent toMain = activities.get(1).getIntent();
        assertEquals("1", toMain.getStringExtra("IS_JUMP_ROTOR_PACKAGE"));

        // A launch without the extra stores "", so the parameters of an earlier launch do not
        // carry over.
        Robolectric.buildActivity(SplashAct.class, StartApp.launcherIntent()).setup();
        assertEquals("", SpUtil.getString("LAUNCH_APP_PARAMS", null));
    }

    @Test
    public void strayPercentInDeepLinkOrLaunchParamsIsSavedAsReceived() {
        // A '%' not followed by two hex digits cannot be decoded, so the text is stored exactly as
        // received.
        Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("jalnoren://get?off=50%"))).setup();
        assertEquals("get?off=50%", SpUtil.getString("SCHEME_URL_PARAMS", null));
        Robolectric.buildActivity(SplashAct.class, StartApp.launcherIntent().putExtra("LAUNCH_APP_PARAMS", "off=50%")).setup();
        assertEquals("off=50%", SpUtil.getString("LAUNCH_APP_PARAMS", null));
    }

    @Test
    public void engineForwardsKeysAndStartStop() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        // setup() runs onStart, which sends APP_ON_START; the list is cleared so the key checks
        // see only key events.
        assertTrue(Cocos2dxEngine.received().contains("notification:APP_ON_START"));
        Cocos2dxEngine.clear();
        // ENTER reaches the game as DPAD_CENTER, while DPAD_LEFT passes through unchanged.
        main.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        main.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(List.of(
                "lua:game_global_event_handler(GLOBAL_EVENT_KEY_DOWN_" + KeyEvent.KEYCODE_DPAD_CENTER + ")",
                "lua:game_global_event_handler(GLOBAL_EVENT_KEY_UP_" + KeyEvent.KEYCODE_DPAD_LEFT + ")"),
                Cocos2dxEngine.received());
        Cocos2dxEngine.clear();
        // Pausing sends nothing; only stopping sends APP_ON_STOP.
        controller.pause().stop();
        assertEquals(List.of("notification:APP_ON_STOP"), Cocos2dxEngine.received());
    }

    @Test
    public void letterboxFramesFollowTheGameMargins() {
        // The default 1920x1080 game on the 470x320 screen leaves bands above and below.
        ViewGroup layout = engineLayout(launchMain());
        // A band on each side of the game gives three children, and the outer children are image
        // views.
        assertEquals(3, layout.getChildCount());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) layout).getOrientation());
        assertTrue(layout.getChildAt(0) instanceof ImageView);
        assertTrue(((ImageView) layout.getChildAt(0)).getDrawable() != null);

        // A 4:3 game leaves bands left and right.
        App.getMetaData().putInt("GAME_WIDTH", 1024);
        // The changed metadata stays for the rest of this test; the newly built Main reads it.
        App.getMetaData().putInt("GAME_HEIGHT", 768);
        layout = engineLayout(Robolectric.buildActivity(Main.class).setup().get());
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) layout).getOrientation());
        assertTrue(layout.getChildAt(2) instanceof ImageView);
        // The width of the left band equals the horizontal margin the game configuration computes.
        assertEquals(App.getGameConf().getMarginLR(), layout.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void backKeyIsLockedOnlyWhenTheGameAsks() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // While the lock is set, back is consumed on key down and the activity does not finish on
        // key up.
        App.get().isLockGameBackPress = true;
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());

        App.get().isLockGameBackPress = false;
        // An array, so the anonymous plugin can count.
        int[] backs = {0};
        TestPlugins.put("Back", new BasePlugin() {
            @Override
            public void onBackPressed() {
                backs[0]++;
            }
        });
        // Without the lock, one back press reaches the plugins once and finishes Main.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertEquals(1, backs[0]);
    }
}
