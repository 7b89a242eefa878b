package com.jalnoren.plugin.ninelogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.CallRoute;
import com.jalnoren.plugin.ninelogo.model.NineLogoBean;
import com.jalnoren.plugin.ninelogo.view.NineLogoView2;
import com.jalnoren.plugin.startupview.view.StartupView;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.jalnoren.plugins.pao.NineLogoPao;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.Main;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NineLogoTest {
    private StandInServer server;

    /** The wall comes from the Google self-ad plugin, which gets its list and images from the stand-in server. */
    @Before
    public void setUp() throws Exception {
        // Empties the engine's record so received() holds only this test's messages.
        Cocos2dxEngine.clear();
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looks only at the group's direct children, not deeper; returns null when none matches.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * Down and up at the same time and point, so the view's own touch handling sees a tap, not
     * just performClick.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Waits up to 500 × 20 ms (10 s of real time) until the plugin's data for "19" names the
     * downloaded image. Then 4 s of looper time lets the startup countdown run out so the
     * nine-logo view follows.
     */
    private Main afterCountdown() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        String image = new File(App.get().getFilesDir(), "bb_zmt/wallad/2002").getPath();
        for (int i = 0; i < 500 && !GoogleAdPao.getADData("19").contains(image); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return main;
    }

    @Test
    public void followsTheStartupScreenWithIconsAndThePlayButtonStartsTheGame() throws Exception {
        Main main = afterCountdown();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        NineLogoView2 nineLogo = find(decor, NineLogoView2.class);
        assertNotNull(nineLogo);
        assertFalse(Cocos2dxEngine.received().contains("notification:GAME_START"));
        // The server's two ads, then the two built-in ones; the plugin counts each show.
        assertEquals("1", SpUtil.getString("selfad_19_2002", null));
        assertEquals("1", SpUtil.getString("default_19_1005", null));
        View first = nineLogo.findViewById(main.getResources().getIdentifier("nine_logo_icon1", "id", main.getPackageName()));
        assertEquals("com.ralbetec.jalnoren.ocean", ((NineLogoBean) first.getTag()).getAppKey());
        // Its picture is the server's image, decoded from the bytes served: a 16 px blue square.
        Drawable picture = ((ImageView) first).getDrawable();
        assertTrue(picture instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) picture).getBitmap();
        assertEquals(16, bitmap.getWidth());
        assertEquals(0xff1e5adc, bitmap.getPixel(8, 8));
        // With four ads, the fifth icon carries no bean.
        assertNull(nineLogo.findViewById(main.getResources().getIdentifier("nine_logo_icon5", "id", main.getPackageName())).getTag());

        // While it shows, back is kept from the game.
        assertTrue(NineLogoPao.isBackPressed());
        // True means the activity consumed the back key.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // An icon of an app that is not installed opens its market page, tagged with the nine-logo source.
        tap(first);
        Intent market = Shadows.shadowOf(App.get()).getNextStartedActivity();
        // Uri.encode percent-encodes the referrer value, so this matches the string the intent
        // carries.
        assertEquals("market://details?id=com.ralbetec.jalnoren.ocean&referrer=" + Uri.encode("utm_source=首屏9图标"), market.getDataString());

        tap(nineLogo.findViewById(R.id.nine_logo_play_btn));
        assertTrue(Cocos2dxEngine.received().contains("notification:GAME_START"));
        // Play removes both overlays from the decor and releases the back key.
        assertNull(find(decor, NineLogoView2.class));
        assertNull(find(decor, StartupView.class));
        assertFalse(NineLogoPao.isBackPressed());
    }

    @Test
    public void itsSoundsPlayInOrderAndAnExistingSoundHasALength() throws Exception {
        // The transform runs each time a descriptor becomes a data source. Assets share one
        // descriptor, so the offset tells which sound was opened.
        final List<Long> played = new CopyOnWriteArrayList<>(); // where in the app's assets each sound opened starts
        DataSource.setFileDescriptorTransform(new DataSource.FileDescriptorTransform() {
            @Override
            public String toString(FileDescriptor fd, long offset) {
                played.add(offset);
                return fd + "@" + offset;
            }
        });
        // Robolectric's media player decodes nothing: each sound it opens lasts 0.3 s
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Duration 300 ms, preparation delay 0.
                return new ShadowMediaPlayer.MediaInfo(300, 0);
            }
        });
        Main main = afterCountdown();
        NineLogoView2 nineLogo = find((ViewGroup) main.getWindow().getDecorView(), NineLogoView2.class);
        tap(nineLogo.findViewById(main.getResources().getIdentifier("nine_logo_icon1", "id", main.getPackageName())));
        // The expected order: boxbg first, then hit, identified by the same start offsets the
        // player records.
        List<Long> nineLogoSounds = List.of(App.get().getAssets().openFd("sound/boxbg.ogg").getStartOffset(),
                App.get().getAssets().openFd("sound/hit.ogg").getStartOffset());
        played.retainAll(nineLogoSounds); // the magic view's mascot may speak meanwhile
        assertEquals(nineLogoSounds, played);
        String duration = CallRoute.route("audioCamera", "soundDuration", "{\"soundName\":\"sound/hit.ogg\"}");
        // The reply is JSON whose "data" is the length; it is positive because every opened sound
        // reports 300 ms.
        assertTrue(duration, new JSONObject(duration).getDouble("data") > 0);
    }

    @Test
    public void offlineTapsShowTheNoNetworkScreen() throws Exception {
        Main main = afterCountdown();
        // A null active network makes the app see itself offline before the tap.
        Shadows.shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NineLogoView2 nineLogo = find((ViewGroup) main.getWindow().getDecorView(), NineLogoView2.class);
        tap(nineLogo.findViewById(main.getResources().getIdentifier("nine_logo_icon1", "id", main.getPackageName())));
        assertEquals("com.jalnoren.plugin.magicview.common.CommonUnNetworkActivity",
                Shadows.shadowOf(App.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
