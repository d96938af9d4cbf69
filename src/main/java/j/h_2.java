package j;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.telemetry.TelemetryServiceProxy;

import f1.s_2;

import g1.f_2;
import g1.k_2;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A remote call, chosen by its kind; 7 sends telemetry data to the telemetry service.
 */
public final class h_2 implements s_2 {
    private final int kind;
    private final Object argument;

    public h_2(int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void a(final f_2 client, final TaskCompletionSource taskSource) throws RemoteException {
        switch (kind) {
            case 7: {
                final TelemetryServiceProxy proxy = (TelemetryServiceProxy) client.getService();
                final Parcel data = proxy.obtainData();
                data.writeInt(1);
                ((k_2) argument).writeToParcel(data, 0);
                // One-way: the task completes once the data is sent, without an answer.
                proxy.transactOneway(IBinder.FIRST_CALL_TRANSACTION, data);
                taskSource.setResult(null);
                break;
            }
            default:
                throw new IllegalStateException("Unknown call " + kind);
        }
    }
}
