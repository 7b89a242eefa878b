/*
 * Records HTTP exchanges made through OkHttp clients and passes their start and end events on to
 * registered listeners. A caller hands an OkHttpClient.Builder to addLoggingInterceptor, which
 * installs a LoggingInterceptor. That interceptor's callback forwards each startHttp and endHttp
 * to every logger in the shared list. Before forwarding, endHttp also prepends the finished group
 * to the history list that getHttpGroups returns. Both lists start as copy-on-write, so loops over
 * them see a snapshot while loggers are added or removed from other threads.
 */
package com.jalnoren.plugin.debugsystem.manage;

import com.jalnoren.plugin.debugsystem.bean.HttpGroup;
import com.jalnoren.plugin.debugsystem.interceptor.LoggingInterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

public class NetworkManager {
    private static NetworkManager instance;
    private List<HttpGroup> httpGroups = new CopyOnWriteArrayList<>();
    private List<LoggingInterceptor.Logger> loggers = new CopyOnWriteArrayList<>();

    public static NetworkManager getInstance() {
        // The outer check skips the lock once the manager exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    private NetworkManager() {
    }

    public void addLoggingInterceptor(OkHttpClient.Builder builder) {
        builder.addInterceptor(new LoggingInterceptor(new LoggingInterceptor.Logger() {
            @Override
            public void startHttp(HttpGroup httpGroup) {
                try {
                    for (LoggingInterceptor.Logger logger : loggers) {
                        logger.startHttp(httpGroup);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void endHttp(HttpGroup httpGroup) {
                try {
                    // Index 0 keeps the history newest first. The group is stored before the loop,
                    // so a logger that throws still leaves it recorded, but the loggers after it
                    // in the list are skipped for this event.
                    httpGroups.add(0, httpGroup);
                    for (LoggingInterceptor.Logger logger : loggers) {
                        logger.endHttp(httpGroup);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    public void addLogger(LoggingInterceptor.Logger logger) {
        loggers.add(logger);
    }

    public void removeLogger(LoggingInterceptor.Logger logger) {
        loggers.remove(logger);
    }

    public List<HttpGroup> getHttpGroups() {
        return httpGroups;
    }

    /**
     * Replaces the history outright, and later endHttp calls insert at index 0 of whatever list is
     * given here, so it must support add(0, ...).
     */
    public void setHttpGroups(List<HttpGroup> httpGroups) {
        this.httpGroups = httpGroups;
    }
}
