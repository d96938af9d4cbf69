package h3;

import android.Manifest;

import java.util.Map;

/** Stand-in for a library's permission table (not served by Maven Central). */
public final class a_2 {
    /** A permission and the lowest SDK that has it. */
    public static final Map<String, Integer> a = Map.of(
            Manifest.permission.CAMERA, 1,
            Manifest.permission.POST_NOTIFICATIONS, 33);
}
