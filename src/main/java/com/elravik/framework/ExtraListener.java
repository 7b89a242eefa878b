/*
 * Contract for an extra plugin: name and data queries, an enable switch, start, stop and reset
 * hooks, and event, info and result callbacks. TYPE 6 suffixes its native callback key.
 */
package com.elravik.framework;

import java.util.Hashtable;

public interface ExtraListener {
    public static final int TYPE = 6;

    public String getExtraData();

    public void onExtraResult(String result);

    public void onExtraEvent(String name, long value);

    public void onExtraInfo(Hashtable<String, String> info);

    public void setExtraEnabled(boolean enabled);

    public void onExtraStart();

    public String getExtraName();

    public void onExtraStop();

    public void onExtraReset();
}
