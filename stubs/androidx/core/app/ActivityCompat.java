package androidx.core.app;

import android.app.Activity;

/** Stand-in for the support library's activity helpers (not served by Maven Central). */
public final class ActivityCompat {
    /** Asks the activity for the permissions; the answer arrives in its onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
