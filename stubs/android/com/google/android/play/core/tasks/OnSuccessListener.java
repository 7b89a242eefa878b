/* Stand-in for Play Core's tasks.OnSuccessListener (Play Core in-app update is a store service). */
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
