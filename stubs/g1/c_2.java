package g1;

/** Stand-in for the services client library's client settings (not served by Maven Central); none are used here. */
public final class c_2 {
}
