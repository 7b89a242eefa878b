package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetec.jalnoren.Main;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StandInServer;

/** The game drives the framework's plugins as the engine does: created by class name, results to the engine. */
@RunWith(RobolectricTestRunner.class)
public class PluginFrameworkTest {
    /**
     * The class part is the plugin's class name with "/" for "." and its type number appended, as
     * the push test builds it. Each line ends with the result code, a comma and the message.
     */
    private static final String USER = "plugin:UserWrapper.nativeOnActionResult(com/elravik/framework/LoginStateHolder5,";
    private static final String PAY = "plugin:IAPWrapper.nativeOnPayResult(com/elravik/framework/AgentManager3,";
    private static final String SOCIAL = "plugin:SocialWrapper.nativeOnSocialResult(com/elravik/framework/CoreWrapper6,";
    private static final String ADS = "plugin:AdsWrapper.nativeOnAdsResult(com/elravik/framework/SdkContext1,";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Plugin state is static, so every test resets it to logged out, uninitialised and the
        // default config.
        LoginStateHolder.initialized = false;
        LoginStateHolder.loggedIn = false;
        LoginStateHolder.userId = null;
        AgentManager.initialized = false;
        CoreWrapper.loggedIn = false;
        SdkContext.dialog = null;
        ConfigManager.config = null;
        server = StandInServer.start();
        Robolectric.buildActivity(Main.class).setup(); // the engine activity hands over its context
        // Cleared after setup so that lines sent during start-up cannot satisfy later awaits.
        Cocos2dxEngine.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper, with the network replies, until the engine got the line (or 5 s pass). */
    private static void await(String line) throws InterruptedException {
        // 250 rounds of 20 ms give network threads about 5 s of real time. Each round also
        // advances the main looper 2 s so posted callbacks and delays run.
        for (int i = 0; i < 250 && !Cocos2dxEngine.received().contains(line); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertTrue(line + " not in " + Cocos2dxEngine.received(), Cocos2dxEngine.received().contains(line));
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static AlertDialog latestAlert() {
        // Dialogs are shown from posted tasks, so the looper must run first.
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Lets the click's handlers and any follow-up posts run.
        idle();
    }

    private static void signIn(AlertDialog dialog, String user, String password) {
        ((EditText) dialog.findViewById(LoginStateHolder.getResourceId("txt_username", "id"))).setText(user);
        ((EditText) dialog.findViewById(LoginStateHolder.getResourceId("txt_password", "id"))).setText(password);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * A server answering each path from its own queue, in order (a null body answers 500); other
     * paths, such as the app plugins' requests, get a 404.
     */
    private static MockWebServer pathServer(String... pathBodyPairs) throws Exception {
        Map<String, Queue<MockResponse>> answers = new ConcurrentHashMap<>();
        // Arguments alternate path and body, so an odd count throws.
        for (int i = 0; i < pathBodyPairs.length; i += 2) {
            // Listing a path twice queues two answers, consumed in order.
            answers.computeIfAbsent(pathBodyPairs[i], k -> new ConcurrentLinkedQueue<>()).add(pathBodyPairs[i + 1] == null
                    ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(pathBodyPairs[i + 1]));
        }
        MockWebServer mock = new MockWebServer();
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                Queue<MockResponse> queue = answers.get(request.getPath());
                MockResponse answer = queue == null ? null : queue.poll();
                // An emptied queue also falls back to 404.
                return answer == null ? new MockResponse().setResponseCode(404) : answer;
            }
        });
        mock.start();
        // Makes ApiManager.redirect send every request here. Paths are kept, and the dispatcher
        // matches on them.
        System.setProperty("jalnoren.server", mock.url("/").toString());
        return mock;
    }

    private static Hashtable<String, String> table(String... pairs) {
        Hashtable<String, String> table = new Hashtable<>();
        for (int i = 0; i < pairs.length; i += 2) {
            table.put(pairs[i], pairs[i + 1]);
        }
        return table;
    }

    @Test
    public void userInitLoginLogoutAndExit() throws Exception {
        LoginStateHolder user = (LoginStateHolder) PluginWrapper.initPlugin("com.elravik.framework.LoginStateHolder");
        // Init reports code 0 before any login.
        await(USER + "0,null)");

        user.login();
        signIn(latestAlert(), "kid", "pw");
        await(USER + "2,{\"user_id\":\"10001\"})");
        assertTrue(user.isLoggedIn());
        assertEquals("10001", user.getAccountId());
        List<String> requests = server.received();
        // Form field order is not fixed, so either order is accepted.
        assertTrue(requests.contains("POST /simsdk/user/login password=pw&username=kid")
                || requests.contains("POST /simsdk/user/login username=kid&password=pw"));
        user.login();
        // A login while already logged in is answered with code 2 and this message.
        await(USER + "2,Already logined!)");

        user.logout();
        await(USER + "7,)");
        assertFalse(user.isLoggedIn());
        // A logout when nobody is logged in gives code 8.
        user.logout();
        await(USER + "8,not need logout)");

        user.exit();
        AlertDialog exit = latestAlert();
        assertEquals("Exit the game?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        click(exit, AlertDialog.BUTTON_POSITIVE);
        await(USER + "12,exit)");
    }

    @Test
    public void loginWithAWrongPasswordIsRefused() throws Exception {
        LoginStateHolder user = (LoginStateHolder) PluginWrapper.initPlugin("com.elravik.framework.LoginStateHolder");
        await(USER + "0,null)");
        user.login();
        signIn(latestAlert(), "kid", "wrong");
        await(USER + "5,)");
        assertFalse(user.isLoggedIn());
    }

    @Test
    public void loginRefusedBeforeInitEmptyOrCanceled() throws Exception {
        // Built directly rather than through initPlugin, so it is not initialised and login fails.
        LoginStateHolder user = new LoginStateHolder(PluginWrapper.getContext());
        user.login();
        await(USER + "5,fail)");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        user.login();
        signIn(latestAlert(), "kid", "");
        await(USER + "5,username or password is empty)");
        user.login();
        click(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
        await(USER + "6,the login has been canceled)");
        // None of these refused logins may reach the server.
        assertFalse(server.received().toString().contains("login"));
    }

    @Test
    public void initFailsWithoutSettings() throws Exception {
        // An empty config makes init of both plugins fail.
        ConfigManager.config = new Hashtable<>();
        PluginWrapper.initPlugin("com.elravik.framework.LoginStateHolder");
        await(USER + "1,fail to  call init of AgentManager)");
        PluginWrapper.initPlugin("com.elravik.framework.AgentManager");
        await(PAY + "6,fail to  call init of AgentManager)");
    }

    @Test
    public void payAsksForTheAccountThenConfirmsOrdersAndStaysUnpaid() throws Exception {
        AgentManager pay = (AgentManager) PluginWrapper.initPlugin("com.elravik.framework.AgentManager");
        await(PAY + "5,null)");

        pay.payForProduct(table("productId", "apple"));
        AlertDialog login = latestAlert();
        signIn(login, "kid", "pw"); // nobody logged in: the account comes first
        AlertDialog confirm = latestAlert();
        // The confirm dialog appears only after the login and verify replies, so poll until the
        // latest dialog changes.
        for (int i = 0; i < 250 && confirm == login; i++) { // after the login and verify replies
            Thread.sleep(20);
            confirm = latestAlert();
        }
        String message = ((TextView) confirm.findViewById(android.R.id.message)).getText().toString();
        assertEquals("productId: apple", message);
        click(confirm, AlertDialog.BUTTON_POSITIVE);
        await(PAY + "1,)"); // the stand-in server answers unpaid
        String requests = server.received().toString();
        assertTrue(requests, requests.contains("POST /simsdk/order/create") && requests.contains("productId=apple"));
        assertTrue(requests, requests.contains("POST /simsdk/order/pay") && requests.contains("order_id=standin-order"));

        pay.payForProduct(table("productId", "pear"));
        click(latestAlert(), AlertDialog.BUTTON_NEGATIVE); // logged in: straight to the confirm dialog
        await(PAY + "2,the pay has been canceled)");

        pay.payForProduct(null);
        await(PAY + "1,info is null)");
        android.net.ConnectivityManager network = (android.net.ConnectivityManager)
                PluginWrapper.getContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the pay is refused before any request.
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        pay.payForProduct(table("productId", "apple"));
        await(PAY + "1,Network error!)");
    }

    @Test
    public void payPaidOnlyWhenTheServerSaysSoAndNetworkFailureIs3() throws Exception {
        // The first create succeeds and pay reports success, giving 0. The second create gets a
        // 500, reported as 3.
        MockWebServer mock = pathServer("/simsdk/order/create", "{\"status\":\"ok\",\"data\":{\"order_id\":\"o1\"}}",
                "/simsdk/order/pay", "{\"errMsg\":\"success\"}", "/simsdk/order/create", null);
        try {
            // Already logged in, so no login dialog comes before the confirm dialog.
            LoginStateHolder.loggedIn = true;
            AgentManager pay = new AgentManager(PluginWrapper.getContext());
            await(PAY + "5,null)");
            pay.payForProduct(table("productId", "apple"));
            click(latestAlert(), AlertDialog.BUTTON_POSITIVE);
            await(PAY + "0,)");
            pay.payForProduct(table("productId", "apple"));
            click(latestAlert(), AlertDialog.BUTTON_POSITIVE);
            await(PAY + "3,null)");
        } finally {
            mock.shutdown();
        }
    }

    @Test
    public void socialSignInOutBoardsAndToasts() throws Exception {
        CoreWrapper social = (CoreWrapper) PluginWrapper.initPlugin("com.elravik.framework.CoreWrapper");
        social.signIn(table("username", "kid", "password", "pw"));
        await(SOCIAL + "5,{\"user_id\":\"10001\"})");
        assertTrue(social.isLoggedIn());
        social.signOut();
        await(SOCIAL + "7,)");
        social.signOut();
        await(SOCIAL + "8,not need logout)");

        social.showLeaderboard("board");
        assertEquals("Leaderboard", ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
        social.showAchievements();
        assertEquals("Achievements", ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
        social.submitScore("board", 12);
        idle();
        assertEquals("success to submit", ShadowToast.getTextOfLatestToast());
        social.unlockAchievement(table("id", "a1"));
        idle();
        assertEquals("success to unlock", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void socialSignInFailsWhenTheServerRefuses() throws Exception {
        // Stopped so that only the mock answers. It is restarted in finally for tearDown.
        server.stop();
        MockWebServer mock = pathServer("/simsdk/user/login", "{\"errMsg\":\"success\",\"data\":{\"user_id\":\"7\",\"session_id\":\"s\"}}",
                "/simsdk/user/verify", "{\"status\":\"refused\"}");
        try {
            CoreWrapper social = new CoreWrapper(PluginWrapper.getContext());
            social.signIn(table("username", "kid", "password", "bad"));
            await(SOCIAL + "6,)");
            assertFalse(social.isLoggedIn());
        } finally {
            mock.shutdown();
            server = StandInServer.start();
        }
    }

    @Test
    public void shareReportsTheSharedText() throws Exception {
        ShareHelper share = (ShareHelper) PluginWrapper.initPlugin("com.elravik.framework.ShareHelper");
        share.share(table("SharedText", "look at my garden"));
        await("plugin:ShareWrapper.nativeOnShareResult(com/elravik/framework/ShareHelper4,0,look at my garden)");
        assertEquals("success to share", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsShowCloseHideAndPoints() throws Exception {
        SdkContext ads = (SdkContext) PluginWrapper.initPlugin("com.elravik.framework.SdkContext");
        ads.showAds(table());
        await(ADS + "0,ads shown)");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Clicking the ad view dismisses it and clears SdkContext.dialog.
        assertFalse(dialog.isShowing());
        assertNull(SdkContext.dialog);

        ads.showAds(table());
        idle();
        ads.hideAds(table());
        await(ADS + "1,ads dismissed)");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Points from a reward result are reported by the next queryPoints.
        ads.onRewardResult(new org.json.JSONObject("{\"points\":3}"));
        ads.queryPoints();
        await("plugin:AdsWrapper.nativeOnPlayerGetPoints(com/elravik/framework/SdkContext1,3,null)");
    }

    @Test
    public void pushResultReachesTheEngineWithType7() throws Exception {
        // A proxy stands in for the push plugin; every method returns null.
        ListDataListener push = (ListDataListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ListDataListener.class}, (proxy, method, args) -> null);
        PushWrapper.onActionResult(push, 0, "registered");
        // The proxy's class name plus type 7, with dots turned into slashes, forms the engine key.
        String key = (push.getClass().getName() + "7").replace('.', '/');
        await("plugin:PushWrapper.nativeOnActionResult(" + key + ",0,registered)");
    }
}
