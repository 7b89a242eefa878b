package com.elravik.framework;

import android.content.Context;
import android.util.Log;

import net.http.client.HttpClient;

import java.util.Hashtable;

/**
 * The social plugin of the simulated SDK: sign-in (login, then session verify), sign-out, the
 * leaderboard and achievements dialogs, score submit and achievement unlock. Results go to the game
 * through SocialWrapper: 5 signed in, 6 sign-in failed, 7 signed out, 8 sign-out failed.
 */
public class CoreWrapper implements ExtraListener {
    /**
     * Static so the runnables and callbacks can reach it. A second instance replaces all of it.
     */
    static Context context;
    static ExtraListener socialPlugin;
    static ExtraListener listener;
    static boolean loggedIn;
    static String userId;
    static String sessionId;
    static String serverUrl;
    static String uapiKey;
    static String uapiSecret;

    /**
     * A key missing from the settings leaves its field null.
     */
    public CoreWrapper(Context ctx) {
        context = ctx;
        socialPlugin = this;
        listener = this;
        Hashtable<String, String> config = ConfigManager.getConfig();
        serverUrl = config.get("server_url");
        uapiKey = config.get("uapi_key");
        uapiSecret = config.get("uapi_secret");
    }

    /** Signs in with the account's "username" and "password". */
    public void signIn(Hashtable<String, String> account) {
        // A missing username or password becomes an empty string in login.
        login(account.get("username"), account.get("password"), new SocialLoginResultCallback(this));
    }

    public void signOut() {
        PluginWrapper.runOnMainThread(new SocialLogoutRunnable(this));
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void showLeaderboard(String leaderboardId) {
        PluginWrapper.runOnMainThread(new OpenRankPluginRunnable(this));
    }

    public void showAchievements() {
        PluginWrapper.runOnMainThread(new AchievementRunnable(this));
    }

    public void submitScore(String leaderboardId, long score) {
        PluginWrapper.runOnMainThread(new SubmitSuccessToast(this));
    }

    public void unlockAchievement(Hashtable<String, String> achievement) {
        PluginWrapper.runOnMainThread(new UnlockSuccessToast(this));
    }

    void login(String user, String password, LoginCallback callback) {
        // Empty strings replace null because postLogin puts them in a Hashtable, which throws on
        // null.
        LoginStateHolder.postLogin(serverUrl, user == null ? "" : user, password == null ? "" : password,
                new LoginResponseCallback(this, callback));
    }

    void logout() {
        Hashtable<String, String> params = new Hashtable<>();
        // put skips a null id, so logging out before any login sends no parameters.
        LoginStateHolder.put(params, "user_id", userId);
        LoginStateHolder.put(params, "session_id", sessionId);
        HttpClient.post(serverUrl + "user/logout", params, new SocialLogoutCallback(this));
    }

    /**
     * titleKey and messageKey are string resource names, not text.
     */
    static void showDialog(String titleKey, String messageKey) {
        PluginWrapper.runOnMainThread(new AlertDialogRunnable(titleKey, messageKey));
    }

    static int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    static void logMessage(String message) {
        Log.d("CoreWrapper", message);
    }

    @Override
    public String getExtraData() {
        return userId;
    }

    @Override
    public void onExtraResult(String result) {
        logMessage(result);
    }

    @Override
    public void onExtraEvent(String name, long value) {
        // The event name is used as the leaderboard id.
        submitScore(name, value);
    }

    @Override
    public void onExtraInfo(Hashtable<String, String> info) {
        unlockAchievement(info);
    }

    @Override
    public void setExtraEnabled(boolean enabled) {
    }

    @Override
    public void onExtraStart() {
        showAchievements();
    }

    @Override
    public String getExtraName() {
        return "simsdk";
    }

    @Override
    public void onExtraStop() {
        signOut();
    }

    @Override
    public void onExtraReset() {
        // Clears only the local flag. No request is sent, and userId and sessionId are kept.
        loggedIn = false;
    }
}
