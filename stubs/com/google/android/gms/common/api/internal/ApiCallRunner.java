package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.function.Function;

/** Stand-in for the services client library's task call (not served by Maven Central). */
public final class ApiCallRunner {
    private final TaskApiCall call;
    private final TaskCompletionSource taskSource;
    private final Function<String, Exception> exceptionMapper;

    public ApiCallRunner(TaskApiCall call, TaskCompletionSource taskSource, Function<String, Exception> exceptionMapper) {
        this.call = call;
        this.taskSource = taskSource;
        this.exceptionMapper = exceptionMapper;
    }

    /** Runs the remote call with the connected client. */
    public void run(GmsClient client) {
        try {
            call.remoteCall.accept(client, taskSource);
        } catch (RemoteException | RuntimeException e) {
            fail(e.toString());
        }
    }

    /** Fails the task. */
    public void fail(String reason) {
        taskSource.setException(exceptionMapper.apply(reason));
    }
}
