package h3;

import android.Manifest;

import java.util.Map;

/** Stand-in for a library's permission table (not served by Maven Central). */
public final class PermissionSdkLevels {
    /** A permission and the lowest SDK that has it. */
    public static final Map<String, Integer> introducedIn = Map.of(
            Manifest.permission.CAMERA, 1,
            Manifest.permission.POST_NOTIFICATIONS, 33);
}
