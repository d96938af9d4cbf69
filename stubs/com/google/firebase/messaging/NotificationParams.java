package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * Stand-in for Firebase messaging's notification parameters (not served by Maven Central): the
 * message keys under "gcm.n." or the older "gcm.notification.".
 */
public final class NotificationParams {
    private final Bundle bundle;

    public NotificationParams(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Whether the message holds a notification. */
    public static boolean isNotification(Bundle bundle) {
        return "1".equals(new NotificationParams(bundle).getString("gcm.n.e"));
    }

    public String getString(String key) {
        String value = bundle.getString(key);
        return value != null ? value : bundle.getString(key.replace("gcm.n.", "gcm.notification."));
    }
}
