package com.google.android.gms.common;

/** Stand-in for the services client library's feature (not served by Maven Central). */
public final class Feature {
    public final String name;
    public final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
