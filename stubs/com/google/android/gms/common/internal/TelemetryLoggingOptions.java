package com.google.android.gms.common.internal;

/** Stand-in for the services client library's telemetry options (not served by Maven Central). */
public final class TelemetryLoggingOptions {
    /** The api name, or null. */
    public final String api;

    public TelemetryLoggingOptions(String api) {
        this.api = api;
    }
}
