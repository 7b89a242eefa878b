/*
 * Static helpers that record upload status events through Aiolos. reportFailure adds the failing
 * action and the error text as a second event.
 */
package com.jalnoren.aiolos.report;

import com.jalnoren.aiolos.Aiolos;

/**
 * <事件上报器>
 * 上报失败时先上报“失败”事件。
 */
public class EventReporter {
    public static void reportStatus(String status) {
        Aiolos.getInstance().recordEvent("99409B32-C60B-761E-55D5-1E3E58A19ECD",status);
    }

    public static void reportFailure(String action,String error) {
        reportStatus("失败");
        Aiolos.getInstance().recordEvent("385847E5-4E47-94E6-9820-12A7E299DA25",action, error);
    }
}
