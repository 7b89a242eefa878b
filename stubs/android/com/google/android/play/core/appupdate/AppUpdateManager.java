/*
 * Stand-in for Play Core's AppUpdateManager (Play's in-app update is a store service). With no store
 * it reports no update available; only a test's own call to setAvailable offers one. Started flows
 * are kept with their activity and request code, and listeners get the install states a test sends.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    private static AppUpdateInfo available;
    private static final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private static final List<Flow> startedFlows = new ArrayList<>();

    /** A started update flow: its type, and the activity and request code its result goes back to */
    public static final class Flow {
        public final int updateType;
        public final Activity activity;
        public final int requestCode;

        Flow(int updateType, Activity activity, int requestCode) {
            this.updateType = updateType;
            this.activity = activity;
            this.requestCode = requestCode;
        }
    }

    /** Tests only: the update the store offers (null: none); the app's listeners stay registered */
    public static void setAvailable(AppUpdateInfo info) {
        available = info;
        startedFlows.clear();
    }

    /** Tests only: the store reports an install state */
    public static void sendState(int installStatus) {
        for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(new InstallState(installStatus));
        }
    }

    /** The flows started so far */
    public static List<Flow> startedFlows() {
        return startedFlows;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(available != null ? available
                : new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, InstallStatus.UNKNOWN, 0));
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode) {
        if (!info.isUpdateTypeAllowed(updateType)) {
            return false;
        }
        // The flow is only recorded here; unlike Play Core, no store screen opens and no result
        // returns to the activity.
        startedFlows.add(new Flow(updateType, activity, requestCode));
        return true;
    }
}
