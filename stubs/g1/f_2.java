package g1;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import f1.d_2;
import f1.i_2;

/**
 * Stand-in for the services client library's base client (not served by Maven Central): binds the
 * service of the services host that answers the subclass's action, and reports on the looper given.
 */
public abstract class f_2 implements ServiceConnection {
    public static final String SERVICES_PACKAGE = "com.google.android.gms";

    private final Context context;
    private final Handler handler;
    private final d_2 connectedListener;
    private final i_2 failedListener;
    private IInterface service;

    public f_2(Context context, Looper looper, int serviceId, c_2 settings, d_2 connectedListener, i_2 failedListener) {
        this.context = context;
        this.handler = new Handler(looper);
        this.connectedListener = connectedListener;
        this.failedListener = failedListener;
    }

    /** The minimum service version. */
    public abstract int g();

    /** The service interface's descriptor. */
    public abstract String m();

    /** The action that binds the service. */
    public abstract String n();

    /** The features the client needs. */
    public abstract d1.c_2[] j();

    /** The extras that go with the connection. */
    public abstract Bundle k();

    /** The service interface over the binder, or null. */
    public abstract IInterface i(IBinder binder);

    /** Whether the service is looked up dynamically. */
    public abstract boolean o();

    public final void connect() {
        Intent intent = new Intent(n()).setPackage(SERVICES_PACKAGE).putExtras(k());
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            handler.post(() -> failedListener.a("Cannot bind " + n()));
        }
    }

    public final IInterface getService() {
        return service;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        handler.post(() -> {
            service = i(binder);
            if (service == null) {
                failedListener.a("No service answers " + n());
            } else {
                connectedListener.a();
            }
        });
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        handler.post(() -> service = null);
    }
}
