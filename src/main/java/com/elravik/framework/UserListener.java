/*
 * Contract for a generic plugin that exposes its name, id, version and state, has an enable switch
 * and receives an info callback. TYPE 3 identifies its kind.
 */
package com.elravik.framework;

import java.util.Hashtable;

public interface UserListener {
    public static final int TYPE = 3;

    public String getPluginName();

    public void onPluginInfo(Hashtable<String, String> info);

    public void setPluginEnabled(boolean enabled);

    public String getPluginVersion();

    public String getPluginId();

    public String getPluginState();
}
