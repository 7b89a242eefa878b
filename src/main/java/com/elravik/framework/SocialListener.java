/*
 * Contract for a social plugin: token and user id queries, switches for login state, sign-in and
 * support, and callbacks for init failure, user login, info and updates, payment, pause and exit.
 * TYPE 2 identifies its kind.
 */
package com.elravik.framework;

import java.util.Hashtable;

public interface SocialListener {
    public static final int TYPE = 2;

    public String getToken();

    public void setLoginState(int state);

    public void onInitFailed(String message);

    public void onUserUpdate(String key, String value);

    public void onUserInfo(String userId, Hashtable<String, String> info);

    public void setSignedIn(boolean signedIn);

    public void onExit();

    public void onPayment(String info);

    public String getUserId();

    public void onUserLogin(String userId);

    public void setSupported(boolean supported);

    public void onPause();
}
