package f1;

import android.os.RemoteException;

import g1.f_2;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in for the services client library's remote call (not served by Maven Central). */
public interface s_2 {
    void a(f_2 client, TaskCompletionSource taskSource) throws RemoteException;
}
