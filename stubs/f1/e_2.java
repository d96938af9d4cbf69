package f1;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

import g1.f_2;
import g2.d_2;

/**
 * Stand-in for the services client library's API manager (not served by Maven Central): one client
 * connection per API, on the manager's own handler thread.
 */
public final class e_2 implements Handler.Callback {
    private static e_2 instance;

    public final Handler m;
    public final AtomicInteger i = new AtomicInteger();
    private final Context context;
    private final Map<d_2, Connection> connections = new HashMap<>();

    private e_2(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("ApiManager");
        thread.start();
        this.m = new Handler(thread.getLooper(), this);
    }

    /** The application's manager, made anew for a new application (as each Robolectric test has). */
    public static synchronized e_2 a(Context applicationContext) {
        if (instance == null || instance.context != applicationContext) {
            instance = new e_2(applicationContext);
        }
        return instance;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 4) {
            return false;
        }
        v_2 queued = (v_2) message.obj;
        d_2 key = queued.c.api.b;
        Connection connection = connections.get(key);
        if (connection == null) {
            connection = new Connection(key, queued.c);
            connections.put(key, connection);
            connection.client.connect();
        }
        connection.run(queued.a);
        return true;
    }

    private final class Connection implements f1.d_2, i_2 {
        final d_2 key;
        final f_2 client;
        final Queue<y_2> waiting = new ArrayDeque<>();
        boolean connected;

        Connection(d_2 key, e1.d_2 api) {
            this.key = key;
            // This API's constructor takes no options, so the builder gets none.
            this.client = api.api.a.a(api.context, m.getLooper(), new g1.c_2(), null, this, this);
        }

        void run(y_2 call) {
            if (connected) {
                call.a(client);
            } else {
                waiting.add(call);
            }
        }

        @Override
        public void a() {
            connected = true;
            while (!waiting.isEmpty()) {
                waiting.poll().a(client);
            }
        }

        @Override
        public void a(String reason) {
            connections.remove(key);
            while (!waiting.isEmpty()) {
                waiting.poll().b(reason);
            }
        }
    }
}
