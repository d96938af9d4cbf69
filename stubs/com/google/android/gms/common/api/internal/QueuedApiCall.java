package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.GoogleApi;

/** Stand-in for the services client library's queued request (not served by Maven Central). */
public final class QueuedApiCall {
    public final ApiCallRunner runner;
    public final int signOutCount;
    public final GoogleApi api;

    public QueuedApiCall(ApiCallRunner runner, int signOutCount, GoogleApi api) {
        this.runner = runner;
        this.signOutCount = signOutCount;
        this.api = api;
    }
}
