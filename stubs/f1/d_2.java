package f1;

/** Stand-in for the services client library's connected listener (not served by Maven Central). */
public interface d_2 {
    void a();
}
