package e1;

import android.content.Context;

import java.util.function.Function;

import f1.e_2;

/** Stand-in for the services client library's API base class (not served by Maven Central). */
public class d_2 {
    public final Context context;
    public final d.c_2 api;
    public final e_2 h;
    public final Function<String, Exception> g;

    public d_2(Context context, d.c_2 api, c_2 settings) {
        this.context = context.getApplicationContext();
        this.api = api;
        this.h = e_2.a(this.context);
        this.g = settings.a;
    }
}
