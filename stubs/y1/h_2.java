package y1;

import d1.c_2;

/** Stand-in for the services client library's feature list (not served by Maven Central). */
public final class h_2 {
    public static final c_2 i = new c_2("CLIENT_TELEMETRY", 1);
    public static final c_2[] j = { i };
}
