package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

/** Stand-in for the support library's notification manager wrapper (not served by Maven Central). */
public final class NotificationManagerCompat {
    public final NotificationManager mNotificationManager;

    public NotificationManagerCompat(Context context) {
        this.mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
