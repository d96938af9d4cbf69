package e1;

import java.util.function.Function;

/** Stand-in for the services client library's API settings (not served by Maven Central). */
public final class c_2 {
    public static final c_2 b = new c_2(IllegalStateException::new);

    /** Turns the reason a call failed into the task's exception. */
    public final Function<String, Exception> a;

    public c_2(Function<String, Exception> a) {
        this.a = a;
    }
}
