package com.jalnoren.plugin.ninelogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.bbmodule.system.jni.CallRoute;
import com.jalnoren.plugin.TestPlugins;
import com.jalnoren.plugin.ninelogo.model.NineLogoBean;
import com.jalnoren.plugin.ninelogo.view.NineLogoView2;
import com.jalnoren.plugin.startupview.view.StartupView;
import com.jalnoren.plugins.interfaces.IGoogleAd;
import com.jalnoren.plugins.pao.NineLogoPao;
import com.ralbetec.jalnoren.Main;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.json.JSONObject;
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
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NineLogoTest {
    private final List<String> shown = new ArrayList<>();
    private String data;

    private class GoogleAd extends BasePlugin implements IGoogleAd {
        @Override
        public String getADData(String place) {
            return "19".equals(place) ? data : "";
        }

        @Override
        public void writeShowTime(String cmd, String updateTime, String showNum) {
            shown.add(cmd);
        }

        @Override
        public void handleLocalData(String place) {
        }

        @Override
        public void onHandleGoogleData(com.jalnoren.bean.GoogleDataBean bean, String place) {
        }
    }

    @Before
    public void setUp() {
        Cocos2dxEngine.clear();
        TestPlugins.put("BBGAdSystem", new GoogleAd());
    }

    private static String icon(String name) throws Exception {
        File file = new File(App.get().getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private Main afterCountdown() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return main;
    }

    @Test
    public void followsTheStartupScreenWithIconsAndThePlayButtonStartsTheGame() throws Exception {
        data = "[{\"appKey\":\"com.other.a\",\"appLink\":\"https://market.example/a\",\"adType\":\"default\",\"ident\":\"1\",\"localImagePath\":\"" + icon("a") + "\"},"
                + "{\"appKey\":\"com.other.b\",\"adType\":\"ad\",\"ident\":\"2\",\"localImagePath\":\"" + icon("b") + "\"},"
                + "{\"appKey\":\"com.other.c\",\"localImagePath\":\"/missing/c.png\"}]";
        Main main = afterCountdown();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        NineLogoView2 nineLogo = find(decor, NineLogoView2.class);
        assertNotNull(nineLogo);
        assertFalse(Cocos2dxEngine.received().contains("notification:GAME_START"));
        assertEquals(List.of("default_19_1", "ad_19_2"), shown);
        View first = nineLogo.findViewById(main.getResources().getIdentifier("nine_logo_icon1", "id", main.getPackageName()));
        assertEquals("com.other.a", ((NineLogoBean) first.getTag()).getAppKey());
        assertNull(nineLogo.findViewById(main.getResources().getIdentifier("nine_logo_icon3", "id", main.getPackageName())).getTag());

        // While it shows, back is kept from the game.
        assertTrue(NineLogoPao.isBackPressed());
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // An icon of an app that is not installed opens its market page, tagged with the nine-logo source.
        tap(first);
        Intent market = Shadows.shadowOf(App.get()).getNextStartedActivity();
        assertEquals("market://details?id=com.other.a&referrer=" + Uri.encode("utm_source=首屏9图标"), market.getDataString());

        tap(nineLogo.findViewById(R.id.nine_logo_play_btn));
        assertTrue(Cocos2dxEngine.received().contains("notification:GAME_START"));
        assertNull(find(decor, NineLogoView2.class));
        assertNull(find(decor, StartupView.class));
        assertFalse(NineLogoPao.isBackPressed());
    }

    @Test
    public void itsSoundsPlayInOrderAndAnExistingSoundHasALength() throws Exception {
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
                return new ShadowMediaPlayer.MediaInfo(300, 0);
            }
        });
        data = "[{\"appKey\":\"com.other.a\",\"localImagePath\":\"" + icon("a") + "\"}]";
        Main main = afterCountdown();
        NineLogoView2 nineLogo = find((ViewGroup) main.getWindow().getDecorView(), NineLogoView2.class);
        tap(nineLogo.findViewById(main.getResources().getIdentifier("nine_logo_icon1", "id", main.getPackageName())));
        List<Long> nineLogoSounds = List.of(App.get().getAssets().openFd("sound/boxbg.ogg").getStartOffset(),
                App.get().getAssets().openFd("sound/hit.ogg").getStartOffset());
        played.retainAll(nineLogoSounds); // the magic view's mascot may speak meanwhile
        assertEquals(nineLogoSounds, played);
        String duration = CallRoute.route("audioCamera", "soundDuration", "{\"soundName\":\"sound/hit.ogg\"}");
        assertTrue(duration, new JSONObject(duration).getDouble("data") > 0);
    }

    @Test
    public void withoutUsableIconsTheGameStartsAndOfflineTapsShowTheNoNetworkScreen() throws Exception {
        data = "[{\"appKey\":\"com.other.c\",\"localImagePath\":\"/missing/c.png\"}]";
        Main main = afterCountdown();
        assertTrue(Cocos2dxEngine.received().contains("notification:GAME_START"));
        assertNull(find((ViewGroup) main.getWindow().getDecorView(), NineLogoView2.class));

        Shadows.shadowOf((ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        data = "[{\"appKey\":\"com.other.a\",\"localImagePath\":\"" + icon("a") + "\"}]";
        assertTrue(NineLogoPao.isShowNineLogoView());
        NineLogoView2 nineLogo = find((ViewGroup) main.getWindow().getDecorView(), NineLogoView2.class);
        tap(nineLogo.findViewById(main.getResources().getIdentifier("nine_logo_icon1", "id", main.getPackageName())));
        assertEquals("com.jalnoren.plugin.magicview.common.CommonUnNetworkActivity",
                Shadows.shadowOf(App.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
