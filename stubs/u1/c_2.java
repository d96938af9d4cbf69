package u1;

/** Stand-in for the task library's completion listener (not served by Maven Central). */
public interface c_2 {
    void onComplete(p_2 task);
}
