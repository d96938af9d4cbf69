package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import f1.i_2;

import g1.f_2;
import g1.l_2;

import y1.h_2;

/**
 * Binds to the client telemetry service and hands the configured api name across in the connection
 * bundle.
 */
public final class TelemetryServiceClient extends f_2 {
    public final l_2 telemetryConfig;

    @Override
    public final int g() {
        // The minimum version this client reports for the remote service.
        return 203400000;
    }

    @Override
    public final String m() {
        // The interface descriptor, which must match the one used by TelemetryServiceProxy.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String n() {
        // The intent action used to start and bind the telemetry service.
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final d1.c_2[] j() {
        return h_2.j;
    }

    @Override
    public final Bundle k() {
        final l_2 config = this.telemetryConfig;
        final Bundle bundle = new Bundle();
        final String api = config.a;
        // A null api is left out of the bundle instead of being stored as a null entry.
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }

    @Override
    public final IInterface i(final IBinder binder) {
        TelemetryServiceProxy telemetryServiceProxy;
        // A null binder yields null, so callers must treat the interface as possibly absent.
        if (binder == null) {
            telemetryServiceProxy = null;
        }
        else {
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // An in-process binder of the right type is reused; any other binder gets a new proxy.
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
    public final boolean o() {
        return true;
    }

    public TelemetryServiceClient(final Context context, final Looper looper, final g1.c_2 clientSettings, final l_2 telemetryConfig, final f1.d_2 connectedListener, final i_2 failedListener) {
        // 270 is passed to the base client as its fixed identifier.
        super(context, looper, 270, clientSettings, connectedListener, failedListener);
        this.telemetryConfig = telemetryConfig;
    }
}
