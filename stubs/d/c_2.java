package d;

import g2.d_2;

/** Stand-in for the services client library's API description (not served by Maven Central). */
public final class c_2 {
    public final b_2 a;
    public final d_2 b;

    public c_2(b_2 clientBuilder, d_2 clientKey) {
        this.a = clientBuilder;
        this.b = clientKey;
    }
}
