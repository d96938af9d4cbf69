package app.telemetry;

import android.content.Context;
import android.os.Looper;

import f1.d_2;
import f1.i_2;

import g1.c_2;
import g1.f_2;
import g1.l_2;

/**
 * A client builder, chosen by its kind; 0 builds TelemetryServiceClient.
 */
public final class b_2 extends d.b_2 {
    private final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final f_2 a(final Context context, final Looper looper, final c_2 settings, final Object options, final d_2 connectedListener, final i_2 failedListener) {
        switch (kind) {
            case 0:
                // Without options the client sends no api name.
                final l_2 telemetryConfig = options == null ? new l_2(null) : (l_2) options;
                return new TelemetryServiceClient(context, looper, settings, telemetryConfig, connectedListener, failedListener);
            default:
                throw new IllegalStateException("Unknown client " + kind);
        }
    }
}
