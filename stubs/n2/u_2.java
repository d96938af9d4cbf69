package n2;

import p2.c_2;

/** Stand-in for Firebase messaging's notification part (not served by Maven Central). */
public final class u_2 {
    public final String a;
    public final String b;
    public final String c;
    /** The colour as "#RRGGBB". */
    public final String d;

    public u_2(c_2 params) {
        this.a = params.getString("gcm.n.title");
        this.b = params.getString("gcm.n.body");
        this.c = params.getString("gcm.n.tag");
        this.d = params.getString("gcm.n.color");
    }
}
