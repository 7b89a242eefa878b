package com.jalnoren.utils.downloadutils;

import com.jalnoren.plugins.pao.DebugSystemPao;
import com.jalnoren.utils.UIUtil;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求：应用的所有请求共用一个OkHttpClient。
 * 设置（系统属性）jalnoren.server，如 http://127.0.0.1:8080，把每个请求的协议、主机与端口改为该服务器。
 */
public class ApiManager {
    public static final String SERVER_PROPERTY = "jalnoren.server";
    private static volatile OkHttpClient client;
    private static volatile Retrofit gsonInstance;
    private static volatile Retrofit stringInstance;

    /**
     * 应用共用的OkHttpClient
     */
    public static OkHttpClient client() {
        // Double-checked lazy init. volatile ensures other threads see a fully built client.
        if (client == null) {
            synchronized (ApiManager.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(new Interceptor() {
                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    // Every request through this client, including those of both
                                    // Retrofit instances below, passes through redirect.
                                    return chain.proceed(redirect(chain.request()));
                                }
                            });
                    DebugSystemPao.addLoggingInterceptor(builder);
                    client = builder.build();
                }
            }
        }
        return client;
    }

    /**
     * 设置了jalnoren.server时，把请求改发到该服务器，路径与参数不变
     */
    static Request redirect(Request request) {
        // Read on every request, so setting or clearing the property takes effect without
        // rebuilding the client.
        String server = System.getProperty(SERVER_PROPERTY);
        // An empty or unparsable value yields null, and the request is left unchanged.
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (target == null) {
            return request;
        }
        HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return request.newBuilder().url(url).build();
    }

    private static Retrofit build(retrofit2.Converter.Factory factory) {
        return new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client())
                .addConverterFactory(factory)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Callbacks reach the main thread, which BBCallback's subclasses rely on.
                        UIUtil.postTaskSafely(command);
                    }
                })
                .build();
    }

    /**
     * 返回体按JSON解析的实例
     */
    public static Retrofit get() {
        if (gsonInstance == null) {
            synchronized (ApiManager.class) {
                if (gsonInstance == null) {
                    // Both instances share client(), so the timeouts and redirect are the same for
                    // JSON and text calls.
                    gsonInstance = build(GsonConverterFactory.create());
                }
            }
        }
        return gsonInstance;
    }

    /**
     * 返回体为原始文本的实例
     */
    public static Retrofit getStringInstance() {
        if (stringInstance == null) {
            synchronized (ApiManager.class) {
                if (stringInstance == null) {
                    stringInstance = build(ScalarsConverterFactory.create());
                }
            }
        }
        return stringInstance;
    }
}
