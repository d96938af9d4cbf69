/*
 * Builds the Play services client for the telemetry API. buildClient hands the context, looper,
 * settings, options and both connection listeners to a new TelemetryServiceClient when the kind is
 * 0, and throws for any other kind. The kind is a final field set at construction, so a given
 * builder makes the same choice on every call.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

/**
 * A client builder, chosen by its kind; 0 builds TelemetryServiceClient.
 */
public final class TelemetryClientBuilder extends Api.AbstractClientBuilder {
    private final int kind;

    public TelemetryClientBuilder(int kind) {
        this.kind = kind;
    }

    /**
     * A non-null options value must be a TelemetryLoggingOptions, or the cast below throws
     * ClassCastException.
     */
    @Override
    public final GmsClient buildClient(final Context context, final Looper looper, final ClientSettings settings, final Object options, final ConnectionCallbacks connectedListener, final OnConnectionFailedListener failedListener) {
        switch (kind) {
            case 0:
                // Without options the client sends no api name.
                final TelemetryLoggingOptions telemetryConfig = options == null ? new TelemetryLoggingOptions(null) : (TelemetryLoggingOptions) options;
                // The caller's listener objects are handed to the client as they are, so connect
                // and failure events reach them without any wrapping here.
                return new TelemetryServiceClient(context, looper, settings, telemetryConfig, connectedListener, failedListener);
            default:
                // Any kind but 0 lands here. For example, a builder made with kind 1 constructs
                // without error and fails only at its first buildClient call.
                throw new IllegalStateException("Unknown client " + kind);
        }
    }
}
