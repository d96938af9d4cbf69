package g2;

/** Stand-in for the services client library's client key (not served by Maven Central). */
public final class d_2 {
    public final int a;

    public d_2(int a) {
        this.a = a;
    }
}
