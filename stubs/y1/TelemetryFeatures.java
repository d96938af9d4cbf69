package y1;

import com.google.android.gms.common.Feature;

/** Stand-in for the services client library's feature list (not served by Maven Central). */
public final class TelemetryFeatures {
    public static final Feature CLIENT_TELEMETRY = new Feature("CLIENT_TELEMETRY", 1);
    public static final Feature[] ALL = { CLIENT_TELEMETRY };
}
