package f1;

/** Stand-in for the services client library's call builder and built call (not served by Maven Central). */
public final class j_2 {
    public d1.c_2[] a;
    public boolean b;
    public s_2 d;

    public j_2() {
    }

    public j_2(j_2 builder, d1.c_2[] features, boolean autoResolve, int methodKey) {
        this.a = features;
        this.b = autoResolve;
        this.d = builder.d;
    }
}
