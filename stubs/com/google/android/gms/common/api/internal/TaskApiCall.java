package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;

/** Stand-in for the services client library's call builder and built call (not served by Maven Central). */
public final class TaskApiCall {
    public Feature[] features;
    public boolean autoResolveMissingFeatures;
    public RemoteCall remoteCall;

    public TaskApiCall() {
    }

    public TaskApiCall(TaskApiCall builder, Feature[] features, boolean autoResolveMissingFeatures, int methodKey) {
        this.features = features;
        this.autoResolveMissingFeatures = autoResolveMissingFeatures;
        this.remoteCall = builder.remoteCall;
    }
}
