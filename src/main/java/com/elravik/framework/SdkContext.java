package com.elravik.framework;

import android.app.Dialog;
import android.content.Context;

import org.json.JSONObject;

import java.util.Hashtable;

/**
 * The ads plugin of the simulated SDK: shows its ad in a dialog with a close button (DialogOwner),
 * hides it, and reports the player's points. Results go to the game through AdsWrapper: 0 shown,
 * 1 dismissed.
 */
public class SdkContext implements AdsListener {
    /**
     * DialogOwner treats a non-null dialog as an ad already showing.
     */
    static Context context;
    static Dialog dialog;
    static int points;

    public SdkContext(Context ctx) {
        context = ctx;
    }

    public void showAds(Hashtable<String, String> info) {
        PluginWrapper.runOnMainThread(new DialogOwner(this));
    }

    public void hideAds(Hashtable<String, String> info) {
        PluginWrapper.runOnMainThread(new DismissDialogRunnable(this));
        // Reported at once, while the dismissal is still waiting on the main thread.
        AdsWrapper.onAdsResult(this, 1, "ads dismissed");
    }

    public void queryPoints() {
        // Reports the current count, which only changes through onRewardResult.
        AdsWrapper.onPlayerGetPoints(this, points);
    }

    static int getResId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    @Override
    public String getAdsName() {
        return "simsdk";
    }

    @Override
    public void onAdsInfo(JSONObject info) {
    }

    @Override
    public void setAdsEnabled(boolean enabled) {
        if (enabled) {
            // null info is passed because showAds and hideAds never read it.
            showAds(null);
        } else {
            hideAds(null);
        }
    }

    @Override
    public boolean isRewardAvailable(int type) {
        // Any positive count makes every reward type available.
        return points > 0;
    }

    @Override
    public float getRewardRate() {
        return 1f;
    }

    @Override
    public void onRewardResult(JSONObject result) {
        // optInt gives 0 when "points" is missing or not a number, so such a result leaves the
        // count unchanged.
        points += result.optInt("points");
    }

    @Override
    public String getAdsVersion() {
        return "1.0";
    }

    @Override
    public void onAdsError(int code) {
        // The code is passed through as is, so it shares the range with 0 (shown) and 1
        // (dismissed).
        AdsWrapper.onAdsResult(this, code, "ads error");
    }

    @Override
    public void onAdsLoaded(JSONObject data) {
    }
}
