package com.jalnoren.plugin.fcmpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.jalnoren.aiolos.track.EventCache;
import com.jalnoren.aiolos.util.PreferenceUtils;
import com.jalnoren.app.App;
import com.jalnoren.plugin.fcmpush.analytics.FcmEventIds;
import com.jalnoren.plugin.fcmpush.service.FcmPushClickService;
import com.jalnoren.plugin.fcmpush.service.MyFirebaseMessagingService;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FcmPushTest {

    /**
     * Shadow of the app's NotificationManager, so notifications posted by the service can be read
     * back.
     */
    private static ShadowNotificationManager notifications() {
        return Shadows.shadowOf((NotificationManager) App.get().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Event lines are matched by substring, not parsed; any cached line containing the text
     * counts.
     */
    private static boolean recorded(String text) {
        for (String line : EventCache.getInstance().getEventList()) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void messageBecomesNotificationWhoseTapStartsClickService() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The data key "open_url" must arrive on the tap intent under the extra "openUrl".
        service.onMessageReceived(new RemoteMessage(Map.of("open_url", "jalnoren://open/page"),
                new RemoteMessage.Notification("标题", "内容")));
        List<Notification> posted = notifications().getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("标题", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The tap must start the click service directly, not an activity.
        Intent tap = Shadows.shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertTrue(Shadows.shadowOf(posted.get(0).contentIntent).isServiceIntent());
        assertEquals(FcmPushClickService.class.getName(), tap.getComponent().getClassName());
        assertEquals("jalnoren://open/page", tap.getStringExtra("openUrl"));
    }

    @Test
    public void dataOnlyMessageStillNotifies() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // With a null notification part the service still posts one notification, which then has
        // no title.
        service.onMessageReceived(new RemoteMessage(Map.of("open_url", "x"), null));
        List<Notification> posted = notifications().getAllNotifications();
        assertEquals(1, posted.size());
        assertNull(posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void clickIsReportedAndNewTokenRecorded() {
        Intent tap = new Intent(App.get(), FcmPushClickService.class).putExtra("openUrl", "jalnoren://open/page");
        // startCommand runs onStartCommand with flags 0 and start id 1, as a real tap would.
        Robolectric.buildService(FcmPushClickService.class, tap).create().startCommand(0, 1);
        assertTrue(recorded(FcmEventIds.EVENT_ID));

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-123");
        // The token is stored under "push_token_fcm"; the empty default only matters when nothing
        // was stored.
        assertEquals("token-123", PreferenceUtils.getString(App.get(), "push_token_fcm", ""));
    }

    @Test
    public void splashHandsPushExtrasToClickService() {
        Robolectric.buildActivity(SplashAct.class, StartApp.launcherIntent().putExtra("open_url", "jalnoren://a")).setup();
        // The splash forwards "open_url" to the click service under the name "openUrl".
        Intent started = Shadows.shadowOf(App.get()).getNextStartedService();
        assertEquals(FcmPushClickService.class.getName(), started.getComponent().getClassName());
        assertEquals("jalnoren://a", started.getStringExtra("openUrl"));

        // The first started service was already taken above, so null here means this launch,
        // lacking the extra, started none.
        Robolectric.buildActivity(SplashAct.class, StartApp.launcherIntent()).setup();
        assertNull(Shadows.shadowOf(App.get()).getNextStartedService());
    }
}
