/*
 * Contract for an ads plugin: name and version queries, an enable switch, reward availability and
 * rate, and info, load, error and reward-result callbacks. TYPE 1 suffixes its native callback
 * key.
 */
package com.elravik.framework;

import org.json.JSONObject;

public interface AdsListener {
    public static final int TYPE = 1;

    public String getAdsName();

    public void onAdsInfo(JSONObject info);

    public void setAdsEnabled(boolean enabled);

    public boolean isRewardAvailable(int type);

    public float getRewardRate();

    public void onRewardResult(JSONObject result);

    public String getAdsVersion();

    public void onAdsError(int code);

    public void onAdsLoaded(JSONObject data);
}
