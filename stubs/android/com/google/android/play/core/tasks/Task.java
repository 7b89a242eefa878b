/* Stand-in for Play Core's tasks.Task: an already finished task that hands its result to each listener. */
package com.google.android.play.core.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        // The listener is called at once here; Play Core calls it later on the main thread.
        listener.onSuccess(result);
        return this;
    }
}
