package host;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the client-telemetry service of the device's services host, which can't be had
 * here: a Binder under the service's descriptor that keeps and prints the telemetry data of each
 * transaction. Under Robolectric the host's part registers it as the binder for the START intent.
 */
public final class TelemetryService extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.service.IClientTelemetryService";
    public static final String ACTION_START = "com.google.android.gms.common.telemetry.service.START";

    public final List<TelemetryData> received = new CopyOnWriteArrayList<>();

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        TelemetryData telemetry = data.readInt() != 0 ? TelemetryData.CREATOR.createFromParcel(data) : null;
        received.add(telemetry);
        System.out.println("telemetry service received: "
                + (telemetry == null ? "no data" : "version " + telemetry.telemetryConfigVersion + " " + telemetry.methodInvocations));
        return true;
    }
}
