package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/** Stand-in for the services client library's API description (not served by Maven Central). */
public final class Api {
    public final AbstractClientBuilder clientBuilder;
    public final ClientKey clientKey;

    public Api(AbstractClientBuilder clientBuilder, ClientKey clientKey) {
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    /** Builds the API's client. */
    public abstract static class AbstractClientBuilder {
        /** Builds the API's client; options are null when the API was given none. */
        public abstract GmsClient buildClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks connectedListener, OnConnectionFailedListener failedListener);
    }

    /** The key under which the API's client connection is kept. */
    public static final class ClientKey {
        public final int id;

        public ClientKey(int id) {
            this.id = id;
        }
    }
}
