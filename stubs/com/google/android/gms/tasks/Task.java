package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the task library's task (not served by Maven Central). */
public final class Task {
    private final List<OnCompleteListener> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    synchronized void complete(Object result, Exception exception) {
        this.complete = true;
        this.result = result;
        this.exception = exception;
        for (OnCompleteListener listener : listeners) {
            notifyOnMainThread(listener);
        }
        listeners.clear();
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        return result;
    }

    /** Calls the listener on the main thread once the task is complete. */
    public synchronized Task addOnCompleteListener(Activity activity, OnCompleteListener listener) {
        if (complete) {
            notifyOnMainThread(listener);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    private void notifyOnMainThread(OnCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    }
}
