package com.elravik.framework;

import android.content.Context;

import java.util.Hashtable;

/**
 * The share plugin of the simulated SDK: shares the "SharedText" of the info and reports code 0
 * with it through ShareWrapper.
 */
public class ShareHelper implements DataListener {
    static Context context;
    static ShareHelper instance;
    static String sharedText;

    public ShareHelper(Context ctx) {
        context = ctx;
        instance = this;
    }

    public void share(Hashtable<String, String> info) {
        // Null when info has no "SharedText". Stored before the post, so getShareText already
        // returns it.
        sharedText = info.get("SharedText");
        PluginWrapper.runOnMainThread(new ShareSuccessRunnable(this, info));
    }

    static void notifyShareResult(int code, String message) {
        ShareWrapper.onShareResult(instance, code, message);
    }

    @Override
    public String getShareText() {
        return sharedText;
    }

    @Override
    public void onShareResult(Hashtable<String, String> info) {
        // Passing info back in starts a new share.
        share(info);
    }

    @Override
    public void setShareEnabled(boolean enabled) {
    }

    @Override
    public String getShareUrl() {
        return null;
    }
}
