package f1;

/** Stand-in for the services client library's connection-failed listener (not served by Maven Central). */
public interface i_2 {
    void a(String reason);
}
