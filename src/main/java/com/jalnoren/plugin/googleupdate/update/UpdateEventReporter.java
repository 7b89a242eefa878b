/*
 * Turns the update state held by GoogleUpdateManager into analytics events. Each public method
 * reads the current update type and stops if it is neither flexible nor immediate. Otherwise it
 * builds a key from the installed and offered version codes and records a fixed event id with the
 * type label and that key. reportUpdateEvent also maps an install status code to one of five event
 * ids.
 */
package com.jalnoren.plugin.googleupdate.update;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;

/**
 * 提供统一的 Aiolos 事件上报入口。
 */
public final class UpdateEventReporter {

    /**
     * Event ids passed as the first argument to recordEvent. Each report method, and each mapped
     * status, uses one of them.
     */
    private static final String CANCELED_EVENT_KEY     = "dbf2bd44-f7dc-4cae-b832-c8c42f092306";
    private static final String FLOW_STARTED_EVENT_KEY = "d946deee-04da-457a-b7e9-00e9a2d2ca5c";
    private static final String DOWNLOADED_EVENT_KEY   = "f48abbba-c004-429c-9144-226f92b8daa3";
    private static final String DOWNLOADING_EVENT_KEY  = "5b8fdd84-36a2-4d85-96ac-65618fc424de";
    private static final String INSTALLING_EVENT_KEY   = "5daee2ca-1291-4b93-add4-b411df614e49";
    private static final String INSTALLED_EVENT_KEY    = "3ad7c1fa-9364-49e6-8992-c96b29e58fd5";
    private static final String ACCEPTED_EVENT_KEY     = "3fa770d4-80a1-474e-a668-9d9154156426";

    /**
     * Holds no state apart from these constants, and every input is read from GoogleUpdateManager
     * and App at call time.
     */
    public static final UpdateEventReporter INSTANCE = new UpdateEventReporter();

    private UpdateEventReporter() {
    }

    public final void reportCanceledEvent() {
        // An empty label means an unrecognised update type, and in that case no event is recorded.
        String type = describeUpdateType(GoogleUpdateManager.INSTANCE.getUpdateType());
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String key = buildVersionKey(GoogleUpdateManager.INSTANCE.getAvailableVersionCode());
        AiolosAnalytics.get().recordEvent(CANCELED_EVENT_KEY, type, key);
    }

    public final void reportFlowStartedEvent() {
        String type = describeUpdateType(GoogleUpdateManager.INSTANCE.getUpdateType());
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String key = buildVersionKey(GoogleUpdateManager.INSTANCE.getAvailableVersionCode());
        AiolosAnalytics.get().recordEvent(FLOW_STARTED_EVENT_KEY, type, key);
    }

    public final void reportAcceptedEvent() {
        String type = describeUpdateType(GoogleUpdateManager.INSTANCE.getUpdateType());
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String key = buildVersionKey(GoogleUpdateManager.INSTANCE.getAvailableVersionCode());
        AiolosAnalytics.get().recordEvent(ACCEPTED_EVENT_KEY, type, key);
    }

    private String buildVersionKey(int availableVersionCode) {
        // Example: an installed versionCode of 12 and an offered version of 15 give the key 12_15.
        // App.get() must not be null here, or this line throws.
        return App.get().versionCode + "_" + availableVersionCode;
    }

    /**
     * 按状态码上报对应事件，未知状态不上报。
     */
    public final void reportUpdateEvent(int status) {
        String type = describeUpdateType(GoogleUpdateManager.INSTANCE.getUpdateType());
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String eventId;
        // CANCELED records the same event id as reportCanceledEvent. Any status other than
        // these five records nothing.
        switch (status) {
            case InstallStatus.DOWNLOADING:
                eventId = DOWNLOADING_EVENT_KEY;
                break;
            case InstallStatus.INSTALLING:
                eventId = INSTALLING_EVENT_KEY;
                break;
            case InstallStatus.INSTALLED:
                eventId = INSTALLED_EVENT_KEY;
                break;
            case InstallStatus.CANCELED:
                eventId = CANCELED_EVENT_KEY;
                break;
            case InstallStatus.DOWNLOADED:
                eventId = DOWNLOADED_EVENT_KEY;
                break;
            default:
                eventId = "";
        }
        // Unknown statuses leave the id empty, so only the five mapped statuses reach recordEvent.
        if (!TextUtils.isEmpty(eventId)) {
            String versionKey = buildVersionKey(GoogleUpdateManager.INSTANCE.getAvailableVersionCode());
            AiolosAnalytics.get().recordEvent(eventId, type, versionKey);
        }
    }

    /**
     * Returns a label for FLEXIBLE or IMMEDIATE and an empty string for anything else, which every
     * report method treats as a reason to skip.
     */
    private final String describeUpdateType(int updateType) {
        switch (updateType) {
            case AppUpdateType.FLEXIBLE:
                return "灵活升级";
            case AppUpdateType.IMMEDIATE:
                return "强制升级";
            default:
                return "";
        }
    }
}
