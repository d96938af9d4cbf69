/*
 * Delivers Firebase intents to MyFirebaseMessagingService and checks the results. A new token is
 * stored and registered. A marked push is acknowledged to the server and shown as a notification
 * with its tap intent. The tests also check which pushes produce no notification or no server
 * request. ServerTokenHelper's static lastUrl and retryEnabled are reset before each test, because
 * the push handling reads them.
 */
package galvatro.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import app.webview.ServerTokenHelper;
import domain.DomainServer;
import host.Host;
import santi.citius.R;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private static final String URL = "http://localhost/orders.aspx?id=5";
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(context.getSystemService(NotificationManager.class));
    private DomainServer server;

    @Before
    public void setUp() throws IOException {
        server = Host.startDomainServer();
        // A null lastUrl means no open page can match an incoming push's URL.
        ServerTokenHelper.lastUrl = null;
        ServerTokenHelper.retryEnabled = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent message(boolean withNotification, boolean acknowledged) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("google.message_id", "m-1")
                .putExtra("from", "sender")
                .putExtra("Url", URL);
        if (withNotification) {
            // "1" under gcm.n.e marks the message as carrying a notification payload. The tag is
            // set to the URL, and the tests look the notification up by that tag.
            intent.putExtra("gcm.n.e", "1")
                    .putExtra("gcm.n.title", "Pedido")
                    .putExtra("gcm.n.body", "Tu pedido ha salido")
                    .putExtra("gcm.notification.tag", URL)
                    .putExtra("gcm.n.color", "#336699");
        }
        if (acknowledged) {
            // These two extras make a push acknowledged, and they become the "t" and "i"
            // parameters of the acknowledgement request.
            intent.putExtra("wb-t", "2026-12-12 10:00").putExtra("wb-i", "a&b");
        }
        return intent;
    }

    private static void deliver(Intent intent) {
        // Creates the service and starts it once with the intent, which drives the service's
        // normal receive path.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void newTokenIsStoredAndRegistered() throws Exception {
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "new-token"));

        assertEquals("new-token", PreferenceManager.getDefaultSharedPreferences(context).getString("CurrentToken", null));
        // Registration of the new token goes to the server asynchronously, so the test waits for
        // the request.
        Host.idleUntil(() -> server.requests.size() == 1);
        assertEquals("new-token", server.requests.get(0).params.get("t"));
    }

    @Test
    public void pushIsAcknowledgedAndNotified() throws Exception {
        deliver(message(true, true));

        // The acknowledgement is asynchronous, so the test waits for exactly one request before
        // checking it.
        Host.idleUntil(() -> server.requests.size() == 1);
        DomainServer.Request ack = server.requests.get(0);
        assertEquals("/handlers/pushed.ashx", ack.path);
        assertEquals("2026-12-12 10:00", ack.params.get("t"));
        assertEquals("a&b", ack.params.get("i"));

        // The notification is posted with the message's tag, which is the URL, and id 0.
        Notification notification = notifications.getNotification(URL, 0);
        assertEquals("Pedido", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tu pedido ha salido", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Color.parseColor("#336699"), notification.color);
        assertEquals(R.drawable.ic_stat_name, notification.getSmallIcon().getResId());
        assertEquals(context.getString(R.string.channel_default_IdAndName), notification.getChannelId());
        // Auto-cancel is set, so tapping the notification removes it.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notification.sound);
        // The tap opens NotificationActivity with the push's URL and message id, the same extras
        // the MainActivity tests use on a tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(URL, tap.getStringExtra("Url"));
        assertEquals("m-1", tap.getStringExtra("google.message_id"));
    }

    @Test
    public void pushRulesForOpenPageDataOnlyAndUnmarkedMessages() throws Exception {
        // A data-only push, even with acknowledgement extras, shows nothing, and the final check
        // shows it sends nothing either.
        deliver(message(false, true));
        assertEquals(0, notifications.size());

        ServerTokenHelper.retryEnabled = true;
        ServerTokenHelper.lastUrl = " " + URL.toUpperCase() + " ";
        deliver(message(true, false));
        assertEquals(0, notifications.size());

        ServerTokenHelper.lastUrl = "http://localhost/other.aspx";
        deliver(message(true, false));
        // When a different page is open, the same push is shown.
        assertNotNull(notifications.getNotification(URL, 0));

        String other = "http://localhost/invoices.aspx";
        // A push with another URL and tag gets a separate notification rather than replacing the
        // first.
        Intent second = message(true, false).putExtra("Url", other).putExtra("gcm.notification.tag", other);
        second.removeExtra("gcm.n.color");
        deliver(second);
        Notification later = notifications.getNotification(other, 0);
        // With no color extra, the notification keeps the default color.
        assertEquals(Notification.COLOR_DEFAULT, later.color);
        assertEquals(other, shadowOf(later.contentIntent).getSavedIntent().getStringExtra("Url"));
        // Each notification keeps its own URL in its tap intent, so the second push did not
        // overwrite the first one's intent.
        assertEquals(URL, shadowOf(notifications.getNotification(URL, 0).contentIntent).getSavedIntent().getStringExtra("Url"));

        Host.idleUntil(() -> true);
        Thread.sleep(300);
        // None of the pushes in this test carried acknowledgement extras together with a
        // notification, and no request reached the server.
        assertEquals(0, server.requests.size());
    }
}
