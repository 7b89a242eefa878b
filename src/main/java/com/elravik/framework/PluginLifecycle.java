package com.elravik.framework;

import android.content.Intent;

/**
 * PluginLifecycle is used to handle Activity's life cycle callbacks like
 * onStart, onStop, etc.
 *
 */
public interface PluginLifecycle {


    /**
     * Implementers receive these calls from the hosting Activity's matching lifecycle methods.
     */
    void onResume();

    void onNewIntent(Intent intent);

    void onStart();

    void onStop();

    void onDestroy();

    void onPause();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
