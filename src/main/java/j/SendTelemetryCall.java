/*
 * Performs one remote call against a connected client's service. For kind 7 it writes the
 * TelemetryData argument into a parcel, sends it one-way to the service, and then completes the
 * caller's task with null. The argument is kept as a plain Object and cast only when accept runs,
 * so an argument of the wrong type fails at call time, not at construction.
 */
package j;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.telemetry.TelemetryServiceProxy;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A remote call, chosen by its kind; 7 sends telemetry data to the telemetry service.
 */
public final class SendTelemetryCall implements RemoteCall {
    private final int kind;
    private final Object argument;

    public SendTelemetryCall(int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void accept(final GmsClient client, final TaskCompletionSource taskSource) throws RemoteException {
        switch (kind) {
            case 7: {
                // The cast assumes the client passed in is the one whose service object is a
                // TelemetryServiceProxy.
                final TelemetryServiceProxy proxy = (TelemetryServiceProxy) client.getService();
                final Parcel data = proxy.obtainData();
                // The int 1 ahead of the object is the usual AIDL marker for a non-null Parcelable
                // argument.
                data.writeInt(1);
                ((TelemetryData) argument).writeToParcel(data, 0);
                // One-way: the task completes once the data is sent, without an answer.
                proxy.transactOneway(IBinder.FIRST_CALL_TRANSACTION, data);
                // Success is reported only after the transaction call returns. If that call throws
                // RemoteException, this line is skipped and the exception leaves accept.
                taskSource.setResult(null);
                break;
            }
            default:
                throw new IllegalStateException("Unknown call " + kind);
        }
    }
}
