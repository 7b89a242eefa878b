/* Stand-in for Play Core's AppUpdateInfo: what the store says about an update of this app. */
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;
    private final int installStatus;
    private final int availableVersionCode;
    private final boolean[] allowedTypes;

    /** allowedTypes[type] tells whether AppUpdateType type (FLEXIBLE 0, IMMEDIATE 1) may start */
    public AppUpdateInfo(int updateAvailability, int installStatus, int availableVersionCode, boolean... allowedTypes) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.availableVersionCode = availableVersionCode;
        this.allowedTypes = allowedTypes;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public boolean isUpdateTypeAllowed(int type) {
        return type >= 0 && type < allowedTypes.length && allowedTypes[type];
    }
}
