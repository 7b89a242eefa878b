package com.ralbetec.jalnoren;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.elravik.framework.PluginWrapper;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import stubserver.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host: launches the app under Robolectric as Android launches a launcher activity, runs the
 * main looper until the app settles, follows the activities it starts, and prints what came up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) throws Exception {
        // Set before JUnitCore runs, since Robolectric reads it when its runner starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the server is up before the app starts, so the app's start-up requests reach it
        StandInServer server = StandInServer.start();
        // Runs this class's @Test under the Robolectric runner from a plain main.
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.out.println("== What the stand-in server received:");
        for (String line : server.received()) {
            System.out.println("  " + line);
        }
        server.stop();
        // Exit code 0 only when every test passed. System.exit also ends any threads still
        // running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the launcher activity of the package with the given intent extras and follows it. */
    public static List<Activity> launch(Intent launchIntent) {
        List<Activity> started = new ArrayList<>();
        Intent intent = launchIntent;
        // Follows the chain: each activity's next started intent becomes the next activity, until
        // none is started.
        while (intent != null) {
            // setup() takes the activity through create, start, resume and visible.
            Activity activity = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            started.add(activity);
            settle();
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The splash waits for the cache frame, made on a background thread, before Main.
            for (int i = 0; intent == null && !(activity instanceof Main) && i < 40; i++) {
                sleep(50);
                settle();
                intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        return started;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }

    /** The launcher intent, as the system's launcher builds it. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // Null when the package has no launcher activity; launch then starts nothing.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Runs the main looper, with its delayed tasks, until nothing is due for ten seconds. */
    public static void settle() {
        // Advances the looper clock by 10 s, running every task due within it; tasks due later
        // stay queued.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Needs an explicit component; the class is loaded by name from the test classpath.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        List<Activity> activities = launch(launcherIntent());
        // the game creates the plugin-wrapper framework's user and pay plugins; their init results reach the engine
        PluginWrapper.initPlugin("com.elravik.framework.LoginStateHolder");
        PluginWrapper.initPlugin("com.elravik.framework.AgentManager");
        // Twenty rounds of 100 ms real sleep, each followed by 10 s of looper time, so replies
        // from network threads get handled.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100); // answers from the server arrive on the network threads
            settle();
        }
        System.out.println("== Activities that came up:");
        for (Activity activity : activities) {
            System.out.println("  " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        }
        // The last activity of the chain, the one still showing.
        Activity main = activities.get(activities.size() - 1);
        System.out.println("== Views of " + main.getClass().getSimpleName() + "'s window:");
        print(main.getWindow().getDecorView(), "  ");
        System.out.println("== What the engine stand-in received:");
        for (String line : Cocos2dxEngine.received()) {
            System.out.println("  " + line);
        }
        System.out.println("== Route commands from the game (through CallRoute, as the engine calls them):");
        for (String[] call : new String[][]{{"system", "getDeviceInfo", "{}"}, {"device", "getNetworkType", ""},
                {"app", "isWXInstalled", ""}, {"plugin", "getAppUpdateStatus", ""}, {"account", "isLogin", ""}}) {
            System.out.println("  " + call[0] + "/" + call[1] + " -> "
                    + com.jalnoren.bbmodule.system.jni.CallRoute.route(call[0], call[1], call[2]));
        }
    }

    /**
     * Depth-first print; the indent grows by two spaces per level.
     */
    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
