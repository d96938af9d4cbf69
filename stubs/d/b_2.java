package d;

import android.content.Context;
import android.os.Looper;

import g1.c_2;
import g1.f_2;

/** Stand-in for the services client library's client builder (not served by Maven Central). */
public abstract class b_2 {
    /** Builds the API's client; options are null when the API was given none. */
    public abstract f_2 a(Context context, Looper looper, c_2 settings, Object options, f1.d_2 connectedListener, f1.i_2 failedListener);
}
