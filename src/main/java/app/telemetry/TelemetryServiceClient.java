/*
 * Binds to the remote client telemetry service. The GMS connection machinery calls these overrides
 * to find the service by its start action and descriptor, and to check the minimum installed APK
 * version and the supported features. It also calls them to build the request extras and the
 * binder interface. The only per-instance state is the logging options given to the constructor,
 * which are read when the service request is built.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import y1.TelemetryFeatures;

public final class TelemetryServiceClient extends GmsClient {
    /**
     * Set once in the constructor and must be non-null, because getGetServiceRequestExtraArgs
     * reads its api field without a check.
     */
    public final TelemetryLoggingOptions telemetryConfig;

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final Feature[] getApiFeatures() {
        return TelemetryFeatures.ALL;
    }

    /**
     * Returns an empty bundle when the options carry no api name; otherwise the name is sent under
     * the key "api".
     */
    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        final TelemetryLoggingOptions config = this.telemetryConfig;
        final Bundle bundle = new Bundle();
        final String api = config.api;
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }

    /**
     * A null binder yields null. A binder whose same-process local interface is already a
     * TelemetryServiceProxy is reused as it is; otherwise the binder is wrapped in a new proxy for
     * cross-process calls.
     */
    @Override
    public final IInterface createServiceInterface(final IBinder binder) {
        TelemetryServiceProxy telemetryServiceProxy;
        if (binder == null) {
            telemetryServiceProxy = null;
        }
        else {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (queryLocalInterface instanceof TelemetryServiceProxy) {
                telemetryServiceProxy = (TelemetryServiceProxy)queryLocalInterface;
            }
            else {
                telemetryServiceProxy = new TelemetryServiceProxy(binder);
            }
        }
        return telemetryServiceProxy;
    }

    @Override
    public final boolean getUseDynamicLookup() {
        return true;
    }

    public TelemetryServiceClient(final Context context, final Looper looper, final ClientSettings clientSettings, final TelemetryLoggingOptions telemetryConfig, final ConnectionCallbacks connectedListener, final OnConnectionFailedListener failedListener) {
        super(context, looper, 270, clientSettings, connectedListener, failedListener);
        this.telemetryConfig = telemetryConfig;
    }
}
