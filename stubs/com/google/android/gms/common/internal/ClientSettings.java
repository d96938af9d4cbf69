package com.google.android.gms.common.internal;

/** Stand-in for the services client library's client settings (not served by Maven Central); none are used here. */
public final class ClientSettings {
}
