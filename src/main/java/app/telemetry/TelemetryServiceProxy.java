/*
 * Binder proxy for the client telemetry service, keyed by the descriptor the client queries.
 */
package app.telemetry;

import android.os.IBinder;

public final class TelemetryServiceProxy extends n1.BaseProxy {
    public TelemetryServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }
}
