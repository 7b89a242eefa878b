package com.jalnoren.plugin.googleupdate.update;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;

/**
 * 提供统一的 Aiolos 事件上报入口。
 */
public final class UpdateEventReporter {

    private static final String PRIMARY_EVENT_KEY  = "dbf2bd44-f7dc-4cae-b832-c8c42f092306";
    private static final String SECONDARY_EVENT_KEY = "d946deee-04da-457a-b7e9-00e9a2d2ca5c";
    private static final String ELEVEN_EVENT_KEY   = "f48abbba-c004-429c-9144-226f92b8daa3";
    private static final String TWO_EVENT_KEY      = "5b8fdd84-36a2-4d85-96ac-65618fc424de";
    private static final String THREE_EVENT_KEY    = "5daee2ca-1291-4b93-add4-b411df614e49";
    private static final String FOUR_EVENT_KEY     = "3ad7c1fa-9364-49e6-8992-c96b29e58fd5";
    private static final String TERTIARY_EVENT_KEY = "3fa770d4-80a1-474e-a668-9d9154156426";

    public static final UpdateEventReporter INSTANCE = new UpdateEventReporter();

    private UpdateEventReporter() {
    }

    /**
     * Each report method returns without recording when the update type is anything other than 0
     * or 1.
     */
    public final void reportPrimaryEvent() {
        String type = describeUpdateType(GoogleUpdateManager.INSTANCE.getUpdateType());
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String key = buildVersionKey(GoogleUpdateManager.INSTANCE.getAvailableVersionCode());
        AiolosAnalytics.get().recordEvent(PRIMARY_EVENT_KEY, type, key);
    }

    public final void reportSecondaryEvent() {
        String type = describeUpdateType(GoogleUpdateManager.INSTANCE.getUpdateType());
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String key = buildVersionKey(GoogleUpdateManager.INSTANCE.getAvailableVersionCode());
        AiolosAnalytics.get().recordEvent(SECONDARY_EVENT_KEY, type, key);
    }

    public final void reportTertiaryEvent() {
        String type = describeUpdateType(GoogleUpdateManager.INSTANCE.getUpdateType());
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String key = buildVersionKey(GoogleUpdateManager.INSTANCE.getAvailableVersionCode());
        AiolosAnalytics.get().recordEvent(TERTIARY_EVENT_KEY, type, key);
    }

    private String buildVersionKey(int availableVersionCode) {
        // This joins the installed and available version codes. For example, 120 and 125 give
        // "120_125". It assumes App.get() is non-null.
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
        // Status 6 records the same event id as reportPrimaryEvent. Any status other than 2, 3, 4,
        // 6 or 11 records nothing.
        switch (status) {
            case 2:
                eventId = TWO_EVENT_KEY;
                break;
            case 3:
                eventId = THREE_EVENT_KEY;
                break;
            case 4:
                eventId = FOUR_EVENT_KEY;
                break;
            case 6:
                eventId = PRIMARY_EVENT_KEY;
                break;
            case 11:
                eventId = ELEVEN_EVENT_KEY;
                break;
            default:
                eventId = "";
        }
        if (!TextUtils.isEmpty(eventId)) {
            String versionKey = buildVersionKey(GoogleUpdateManager.INSTANCE.getAvailableVersionCode());
            AiolosAnalytics.get().recordEvent(eventId, type, versionKey);
        }
    }

    /**
     * 0 maps to the flexible-update label and 1 to the forced-update label. Any other value yields
     * "", which the callers treat as do not report.
     */
    private final String describeUpdateType(int updateType) {
        switch (updateType) {
            case 0:
                return "灵活升级";
            case 1:
                return "强制升级";
            default:
                return "";
        }
    }
}
