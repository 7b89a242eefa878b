package com.elravik.framework;

import android.content.Context;
import android.util.Log;

import net.http.client.HttpClient;
import net.http.client.ResponseListener;

import java.util.Hashtable;

/**
 * The user (account) plugin of the simulated SDK: init (reads the settings a second after it is
 * created), the login dialog, logout and the exit dialog. Results go to the game through
 * UserWrapper: 0 init ok, 1 init failed, 2 logged in, 5 login failed, 6 login canceled,
 * 7 logged out, 8 logout failed, 12 exit.
 */
public class LoginStateHolder implements SessionListener {
    /**
     * activity and context hold the same constructor context.
     */
    static Context activity;
    static Context context;
    /**
     * Static so other plugins and runnables can reach the login state. A new instance replaces it.
     */
    static LoginStateHolder callback;
    static SessionListener listener;
    static boolean initialized;
    /**
     * Shared with the pay plugin, which reads it through hasCheckInfo and sets it through
     * PayLoginResultListener.
     */
    static boolean loggedIn;
    static String serverUrl;
    static String uapiKey;
    static String uapiSecret;
    /** The SDK session, shared with the pay plugin. */
    static String userId;
    static String sessionId;
    static String userName;

    public LoginStateHolder(Context ctx) {
        activity = ctx;
        context = ctx;
        callback = this;
        listener = this;
        // Posted, so init never starts before the constructor returns.
        PluginWrapper.runOnMainThread(new InitPollRunnable(this));
    }

    /** Shows the login dialog. */
    public void login() {
        PluginWrapper.runOnMainThread(new LoginDialogRunnable(this));
    }

    public void logout() {
        PluginWrapper.runOnMainThread(new LogoutRunnable(this));
    }

    /** Asks whether to leave the game. */
    public void exit() {
        PluginWrapper.runOnMainThread(new ExitDialogRunnable(this));
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Also set by the pay plugin's dialog login.
     */
    public static void setLoggedIn(boolean logged) {
        loggedIn = logged;
    }

    /** Posts the account to the SDK's user/login; the reply is verified, then reported to callback. */
    void login(String user, String password, LoginCallback loginCallback) {
        // Stored before the request, so getAccountName returns the typed name even when the login
        // fails.
        userName = user;
        postLogin(serverUrl, user, password, new AuthCallbackHolder(loginCallback, serverUrl, uapiKey, uapiSecret));
    }

    /** Posts the account to the SDK's user/login at url; reply gets the answer (the pay and social plugins too). */
    static void postLogin(String url, String user, String password, ResponseListener reply) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("username", user);
        params.put("password", password);
        HttpClient.post(url + "user/login", params, reply);
    }

    void performLogout() {
        // Sends whatever session is stored. With none, the request carries no parameters.
        HttpClient.post(serverUrl + "user/logout", session(), new LogoutResponseCallback(this));
    }

    /** The SDK session as request parameters. */
    static Hashtable<String, String> session() {
        // A new table on each call, so callers may add to it freely.
        Hashtable<String, String> params = new Hashtable<>();
        put(params, "user_id", userId);
        put(params, "session_id", sessionId);
        return params;
    }

    /** Puts the value when there is one (a Hashtable takes no null). */
    static void put(Hashtable<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    static void showMessage(String message) {
        Log.d("LoginStateHolder", message);
    }

    static int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    @Override
    public String getAccountId() {
        return userId;
    }

    @Override
    public void setAccountLogged(boolean logged) {
        setLoggedIn(logged);
    }

    @Override
    public boolean isAccountValid(String accountId) {
        // False for a null id and whenever logged out, even if userId still matches.
        return loggedIn && accountId != null && accountId.equals(userId);
    }

    @Override
    public String getAccountName() {
        return userName;
    }

    @Override
    public String getAccountToken() {
        return sessionId;
    }

    @Override
    public void onAccountLogout() {
        logout();
    }

    @Override
    public String getAccountEmail() {
        // The SDK session has no email.
        return null;
    }

    @Override
    public boolean isAccountActive() {
        return loggedIn;
    }
}
