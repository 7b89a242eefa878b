package com.jalnoren.aiolos.network;

import com.jalnoren.utils.downloadutils.ApiManager;

import java.io.File;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Aiolos的HTTP：经应用共用的OkHttpClient（ApiManager.client()）异步发送，回调在后台线程
 */
public class HttpManager {
    /**
     * Stateless singleton; every request goes through the shared client from ApiManager.client().
     */
    private static final HttpManager INSTANCE = new HttpManager();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /** 表单POST，请求头带SDK版本 */
    public void postForm(String url, Map<String, String> params, Callback callback, String sdkVersion) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty fields instead of being passed to FormBody.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(url).header("sdk-version", sdkVersion).post(body.build()).build();
        // enqueue returns at once, and the callback runs on an OkHttp worker thread, not on the
        // caller's thread.
        ApiManager.client().newCall(request).enqueue(callback);
    }

    /** multipart POST：File值作为文件部分，其余为文本字段 */
    public void postMultipart(String url, Map<String, Object> params, Callback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // Every file part is labelled application/zip, whatever the file contains.
            if (value instanceof File) {
                File file = (File) value;
                body.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(file, MediaType.get("application/zip")));
            } else {
                // Other values are sent through toString, and null becomes an empty field.
                body.addFormDataPart(entry.getKey(), value == null ? "" : value.toString());
            }
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        ApiManager.client().newCall(request).enqueue(callback);
    }
}
