package app.telemetry;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import f1.e_2;
import f1.j_2;
import f1.v_2;
import f1.y_2;

import g1.k_2;

import y1.h_2;

/**
 * Sends client telemetry through the shared API manager. Work is posted to its handler and does
 * not run on the caller's thread.
 */
public final class TelemetryClient extends e1.d_2 {
    public static final d.c_2 clientFactory;

    public TelemetryClient(Context context) {
        super(context, TelemetryClient.clientFactory, e1.c_2.b);
    }

    /**
     * Returns the task that the request completes. The call itself only queues work.
     */
    public final Task sendTelemetryRequest(final k_2 data) {
        final j_2 builder = new j_2();
        builder.a = new d1.c_2[] { h_2.i };
        builder.b = false;
        builder.d = new j.h_2(7, data);
        final j_2 call = new j_2(builder, (d1.c_2[]) builder.a, false, 0);
        final TaskCompletionSource taskSource = new TaskCompletionSource();
        final e_2 apiManager = this.h;
        final Handler m = apiManager.m;
        final y_2 request = new y_2(call, taskSource, g);
        // The request reaches the manager's handler as message code 4 and is handled on that
        // handler's thread.
        m.sendMessage(m.obtainMessage(4, (Object) new v_2(request, apiManager.i.get(), this)));
        return taskSource.getTask();
    }

    static {
        final g2.d_2 clientKey = new g2.d_2(15);
        final b_2 clientBuilder = new b_2(0);
        clientFactory = new d.c_2(clientBuilder, clientKey);
    }
}
