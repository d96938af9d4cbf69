package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

/**
 * Stand-in for the services client library's base client (not served by Maven Central): binds the
 * service of the services host that answers the subclass's action, and reports on the looper given.
 */
public abstract class GmsClient implements ServiceConnection {
    public static final String SERVICES_PACKAGE = "com.google.android.gms";

    private final Context context;
    private final Handler handler;
    private final ConnectionCallbacks connectedListener;
    private final OnConnectionFailedListener failedListener;
    private IInterface service;

    public GmsClient(Context context, Looper looper, int serviceId, ClientSettings settings, ConnectionCallbacks connectedListener, OnConnectionFailedListener failedListener) {
        this.context = context;
        this.handler = new Handler(looper);
        this.connectedListener = connectedListener;
        this.failedListener = failedListener;
    }

    /** The minimum service version. */
    public abstract int getMinApkVersion();

    /** The service interface's descriptor. */
    public abstract String getServiceDescriptor();

    /** The action that binds the service. */
    public abstract String getStartServiceAction();

    /** The features the client needs. */
    public abstract Feature[] getApiFeatures();

    /** The extras that go with the connection. */
    public abstract Bundle getGetServiceRequestExtraArgs();

    /** The service interface over the binder, or null. */
    public abstract IInterface createServiceInterface(IBinder binder);

    /** Whether the service is looked up dynamically. */
    public abstract boolean getUseDynamicLookup();

    public final void connect() {
        Intent intent = new Intent(getStartServiceAction()).setPackage(SERVICES_PACKAGE).putExtras(getGetServiceRequestExtraArgs());
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            handler.post(() -> failedListener.onConnectionFailed("Cannot bind " + getStartServiceAction()));
        }
    }

    public final IInterface getService() {
        return service;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        handler.post(() -> {
            service = createServiceInterface(binder);
            if (service == null) {
                failedListener.onConnectionFailed("No service answers " + getStartServiceAction());
            } else {
                connectedListener.onConnected();
            }
        });
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        handler.post(() -> service = null);
    }
}
