package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the services client library's API manager (not served by Maven Central): one client
 * connection per API, on the manager's own handler thread.
 */
public final class GoogleApiManager implements Handler.Callback {
    private static GoogleApiManager instance;

    public final Handler handler;
    public final AtomicInteger signOutCount = new AtomicInteger();
    private final Context context;
    private final Map<Api.ClientKey, Connection> connections = new HashMap<>();

    private GoogleApiManager(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("ApiManager");
        thread.start();
        this.handler = new Handler(thread.getLooper(), this);
    }

    /** The application's manager, made anew for a new application (as each Robolectric test has). */
    public static synchronized GoogleApiManager getInstance(Context applicationContext) {
        if (instance == null || instance.context != applicationContext) {
            instance = new GoogleApiManager(applicationContext);
        }
        return instance;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 4) {
            return false;
        }
        QueuedApiCall queued = (QueuedApiCall) message.obj;
        Api.ClientKey key = queued.api.api.clientKey;
        Connection connection = connections.get(key);
        if (connection == null) {
            connection = new Connection(key, queued.api);
            connections.put(key, connection);
            connection.client.connect();
        }
        connection.run(queued.runner);
        return true;
    }

    private final class Connection implements ConnectionCallbacks, OnConnectionFailedListener {
        final Api.ClientKey key;
        final GmsClient client;
        final Queue<ApiCallRunner> waiting = new ArrayDeque<>();
        boolean connected;

        Connection(Api.ClientKey key, GoogleApi api) {
            this.key = key;
            // This API's constructor takes no options, so the builder gets none.
            this.client = api.api.clientBuilder.buildClient(api.context, handler.getLooper(), new ClientSettings(), null, this, this);
        }

        void run(ApiCallRunner call) {
            if (connected) {
                call.run(client);
            } else {
                waiting.add(call);
            }
        }

        @Override
        public void onConnected() {
            connected = true;
            while (!waiting.isEmpty()) {
                waiting.poll().run(client);
            }
        }

        @Override
        public void onConnectionFailed(String reason) {
            connections.remove(key);
            while (!waiting.isEmpty()) {
                waiting.poll().fail(reason);
            }
        }
    }
}
