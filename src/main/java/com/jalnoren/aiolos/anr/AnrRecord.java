package com.jalnoren.aiolos.anr;

/**
 * 一个ANR trace文件：路径、发生时间（毫秒）、进程名
 */
public class AnrRecord {
    public String path;
    /**
     * The time is kept as a string of milliseconds, not as a number.
     */
    public String time;
    public String processName;

    public AnrRecord(String path, String time, String processName) {
        this.path = path;
        this.time = time;
        this.processName = processName;
    }
}
