/*
 * Sends client telemetry through the GMS API machinery. The static block builds one Api that
 * identifies the client. sendTelemetryRequest wraps the data in a feature-gated remote call,
 * queues it on the API manager's handler and hands back a Task. The request completes
 * asynchronously, and the caller only sees the Task.
 */
package app.telemetry;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ApiCallRunner;
import com.google.android.gms.common.api.internal.QueuedApiCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import y1.TelemetryFeatures;

public final class TelemetryClient extends GoogleApi {
    public static final Api clientFactory;

    public TelemetryClient(Context context) {
        super(context, TelemetryClient.clientFactory, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    /**
     * The call needs the CLIENT_TELEMETRY feature and does not try to resolve it when it is
     * missing. The queued message carries the current sign-out count, and the Task returned is
     * settled through the same completion source given to the runner.
     */
    public final Task sendTelemetryRequest(final TelemetryData data) {
        final TaskApiCall builder = new TaskApiCall();
        builder.features = new Feature[] { TelemetryFeatures.CLIENT_TELEMETRY };
        builder.autoResolveMissingFeatures = false;
        builder.remoteCall = new j.SendTelemetryCall(7, data);
        final TaskApiCall call = new TaskApiCall(builder, builder.features, false, 0);
        final TaskCompletionSource taskSource = new TaskCompletionSource();
        final Handler handler = apiManager.handler;
        final ApiCallRunner request = new ApiCallRunner(call, taskSource, exceptionMapper);
        handler.sendMessage(handler.obtainMessage(4, new QueuedApiCall(request, apiManager.signOutCount.get(), this)));
        return taskSource.getTask();
    }

    static {
        // Built once per class load and shared by every instance through the constructor.
        final Api.ClientKey clientKey = new Api.ClientKey(15);
        final TelemetryClientBuilder clientBuilder = new TelemetryClientBuilder(0);
        clientFactory = new Api(clientBuilder, clientKey);
    }
}
