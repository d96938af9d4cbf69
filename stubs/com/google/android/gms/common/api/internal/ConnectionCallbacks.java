package com.google.android.gms.common.api.internal;

/** Stand-in for the services client library's connected listener (not served by Maven Central). */
public interface ConnectionCallbacks {
    void onConnected();
}
