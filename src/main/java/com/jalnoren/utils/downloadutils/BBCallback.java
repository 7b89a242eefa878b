package com.jalnoren.utils.downloadutils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调：HTTP成功（2xx）交给onSuccess，其余与网络错误交给onFail；回调在主线程
 */
public abstract class BBCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Non-2xx responses never reach onSuccess. Only their status code is passed on, for
        // example "http 404".
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            onFail("http " + response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A null message becomes the text "null", so onFail never receives null.
        onFail(String.valueOf(t.getMessage()));
    }

    protected abstract void onFail(String message);

    protected abstract void onSuccess(Call<T> call, Response<T> response);
}
