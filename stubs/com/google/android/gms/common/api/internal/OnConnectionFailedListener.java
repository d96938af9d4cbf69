package com.google.android.gms.common.api.internal;

/** Stand-in for the services client library's connection-failed listener (not served by Maven Central). */
public interface OnConnectionFailedListener {
    void onConnectionFailed(String reason);
}
