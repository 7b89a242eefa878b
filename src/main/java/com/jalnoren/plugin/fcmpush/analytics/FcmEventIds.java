/*
 * Holds the event id that FcmAnalytics reports for a push-notification click.
 */
package com.jalnoren.plugin.fcmpush.analytics;

public interface FcmEventIds {
    String EVENT_ID = "d5ba3b2a313d4c758525b27e4532c31f";
}
