/*
 * Holds a single event id string, the same value as FcmEventIds.EVENT_ID.
 */
package com.jalnoren.plugin.fcmpush.analytics;

/**
 * event的id
 */
public interface PushEventIds {
    String EVENT_ID = "d5ba3b2a313d4c758525b27e4532c31f";
}
