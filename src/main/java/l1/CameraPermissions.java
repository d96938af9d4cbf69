package l1;

import android.Manifest;

/**
 * Holds one permission, so a grant result array for it has one element.
 */
public final class CameraPermissions {
    /** The permissions opening the camera needs. */
    public static final String[] REQUIRED = { Manifest.permission.CAMERA };
}
