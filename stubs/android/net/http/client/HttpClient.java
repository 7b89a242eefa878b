/*
 * Stand-in for the net.http client library of the plugin-wrapper framework (not served): posts a
 * form over OkHttp (the app's one client, ApiManager.client(), so the jalnoren.server setting
 * points it at the stand-in server) and hands the reply to the listener on the main thread.
 */
package net.http.client;

import android.os.Handler;
import android.os.Looper;

import com.jalnoren.utils.downloadutils.ApiManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    /** POSTs the params as a form to url; a reply other than 2xx counts as a failure. */
    public static void post(String url, Map<String, String> params, final ResponseListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (IllegalArgumentException e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure();
                }
            });
            return;
        }
        ApiManager.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.isSuccessful() ? response.body().string() : null;
                response.close();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (body == null) {
                            listener.onFailure();
                        } else {
                            listener.onResponse(body);
                        }
                    }
                });
            }
        });
    }
}
