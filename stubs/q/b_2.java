package q;

import android.app.Activity;

/** Stand-in for the support library's activity helpers (not served by Maven Central). */
public final class b_2 {
    /** Asks the activity for the permissions; the answer arrives in its onRequestPermissionsResult. */
    public static void a(int requestCode, Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, requestCode);
    }
}
