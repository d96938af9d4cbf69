package g1;

/** Stand-in for the services client library's telemetry options (not served by Maven Central). */
public final class l_2 {
    /** The api name, or null. */
    public final String a;

    public l_2(String a) {
        this.a = a;
    }
}
