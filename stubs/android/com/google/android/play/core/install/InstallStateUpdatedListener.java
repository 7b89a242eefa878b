/* Stand-in for Play Core's InstallStateUpdatedListener (Play Core in-app update is a store service). */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
