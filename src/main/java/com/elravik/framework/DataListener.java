/*
 * Contract for a share plugin that supplies share text and a URL, has an enable switch and
 * receives the share result.
 */
package com.elravik.framework;

import java.util.Hashtable;

public interface DataListener {
    public static final int TYPE = 4;

    public String getShareText();

    public void onShareResult(Hashtable<String, String> info);

    public void setShareEnabled(boolean enabled);

    public String getShareUrl();
}
