package v1;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Stand-in for the support library's preference helpers (not served by Maven Central). */
public final class b_2 {
    /** The app's default preferences. */
    public static SharedPreferences u(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
