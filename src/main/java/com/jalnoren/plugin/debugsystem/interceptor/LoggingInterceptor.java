package com.jalnoren.plugin.debugsystem.interceptor;

import com.jalnoren.plugin.debugsystem.bean.HttpGroup;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp拦截器：请求开始与结束时交给Logger
 */
public class LoggingInterceptor implements Interceptor {
    private final Logger logger;

    public LoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // One object is passed to both startHttp and endHttp. Listeners can find the entry added
        // at start and see it filled in at the end.
        HttpGroup httpGroup = new HttpGroup();
        httpGroup.setMethod(request.method());
        httpGroup.setUrl(request.url().toString());
        // startHttp is called before the timer starts and before the network call, so the entry
        // can show as loading.
        logger.startHttp(httpGroup);
        long start = System.currentTimeMillis();
        try {
            // If proceed throws, the finally block still runs. endHttp then follows every
            // startHttp, with code left at 0.
            Response response = chain.proceed(request);
            httpGroup.setCode(response.code());
            return response;
        } finally {
            // 0 means still loading, so a finished request takes at least 1 ms
            httpGroup.setTimeConsuming(Math.max(1, System.currentTimeMillis() - start));
            logger.endHttp(httpGroup);
        }
    }

    public interface Logger {
        void startHttp(HttpGroup httpGroup);

        void endHttp(HttpGroup httpGroup);
    }
}
