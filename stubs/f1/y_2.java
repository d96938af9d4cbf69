package f1;

import android.os.RemoteException;

import java.util.function.Function;

import g1.f_2;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in for the services client library's task call (not served by Maven Central). */
public final class y_2 {
    private final j_2 call;
    private final TaskCompletionSource taskSource;
    private final Function<String, Exception> exceptionMapper;

    public y_2(j_2 call, TaskCompletionSource taskSource, Function<String, Exception> exceptionMapper) {
        this.call = call;
        this.taskSource = taskSource;
        this.exceptionMapper = exceptionMapper;
    }

    /** Runs the remote call with the connected client. */
    public void a(f_2 client) {
        try {
            call.d.a(client, taskSource);
        } catch (RemoteException | RuntimeException e) {
            b(e.toString());
        }
    }

    /** Fails the task. */
    public void b(String reason) {
        taskSource.setException(exceptionMapper.apply(reason));
    }
}
