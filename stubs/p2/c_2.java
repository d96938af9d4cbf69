package p2;

import android.os.Bundle;

/**
 * Stand-in for Firebase messaging's notification parameters (not served by Maven Central): the
 * message keys under "gcm.n." or the older "gcm.notification.".
 */
public final class c_2 {
    private final Bundle bundle;

    public c_2(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Whether the message holds a notification. */
    public static boolean r(Bundle bundle) {
        return "1".equals(new c_2(bundle).getString("gcm.n.e"));
    }

    public String getString(String key) {
        String value = bundle.getString(key);
        return value != null ? value : bundle.getString(key.replace("gcm.n.", "gcm.notification."));
    }
}
