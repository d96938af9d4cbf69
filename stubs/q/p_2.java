package q;

import android.app.NotificationManager;
import android.content.Context;

/** Stand-in for the support library's notification manager wrapper (not served by Maven Central). */
public final class p_2 {
    public final NotificationManager a;

    public p_2(Context context) {
        this.a = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
