package n2;

import android.os.Bundle;
import android.util.ArrayMap;

/** Stand-in for Firebase messaging's message (not served by Maven Central), made from its Bundle. */
public final class v_2 {
    public final Bundle a;
    /** The data map, filled by the receiver. */
    public ArrayMap<String, String> b;
    /** The notification, filled by the receiver. */
    public u_2 c;

    public v_2(Bundle a) {
        this.a = a;
    }
}
