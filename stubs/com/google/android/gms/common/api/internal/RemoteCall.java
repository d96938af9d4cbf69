package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in for the services client library's remote call (not served by Maven Central). */
public interface RemoteCall {
    void accept(GmsClient client, TaskCompletionSource taskSource) throws RemoteException;
}
