package d1;

/** Stand-in for the services client library's feature (not served by Maven Central). */
public final class c_2 {
    public final String a;
    public final long b;

    public c_2(String a, long b) {
        this.a = a;
        this.b = b;
    }
}
