package n;

import java.util.HashMap;

/** Stand-in for the support library's array map (not served by Maven Central), on a JDK map. */
public final class b_2 extends HashMap {
}
