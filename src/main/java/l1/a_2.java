package l1;

import android.Manifest;

public final class a_2 {
    /** The permissions opening the camera needs. */
    public static final String[] o = { Manifest.permission.CAMERA };
}
