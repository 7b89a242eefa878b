package com.jalnoren.aiolos.data;

/**
 * 事件记录
 */
public class EventRecord {
    /**
     * Numbers are kept as strings. For timed events, time is the start in seconds and duration the
     * elapsed seconds, as EventDurationTracker sets them.
     */
    private String eventId;
    private String userId;
    private String type;
    private String time;
    private String duration;
    private String label;
    private String params;
    /**
     * EventDurationTracker sets type "10" on the records it writes.
     */
    private String appVersion;

    public String getEventId() { return eventId; }
    public void setEventId(String eventId) { this.eventId = eventId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getParams() { return params; }
    public void setParams(String params) { this.params = params; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
}
