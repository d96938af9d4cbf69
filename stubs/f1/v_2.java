package f1;

/** Stand-in for the services client library's queued request (not served by Maven Central). */
public final class v_2 {
    public final y_2 a;
    public final int b;
    public final e1.d_2 c;

    public v_2(y_2 a, int b, e1.d_2 c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
