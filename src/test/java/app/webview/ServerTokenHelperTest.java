/*
 * Tests ServerTokenHelper against a local DomainServer. One case checks that a failed token
 * registration is retried on the main looper after a 2-second backoff, and that a success records
 * the sent token and resets the retry counter. The other checks that an error report arrives with
 * its text intact and with the agent header. retryCount is static, so each test starts it at 0.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import domain.DomainServer;
import host.Host;
import santi.citius.R;

@RunWith(RobolectricTestRunner.class)
public class ServerTokenHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    private DomainServer server;

    @Before
    public void setUp() throws IOException {
        server = Host.startDomainServer();
        // Reset because the static counter would otherwise carry over from earlier tests in the
        // same JVM.
        ServerTokenHelper.retryCount = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void failedRegistrationRetriesAfterBackoff() throws Exception {
        // Stops the server first so the registration attempt fails and schedules a retry.
        server.stop();
        ServerTokenHelper.saveSetting(context, "CurrentToken", "token-1");
        ServerTokenHelper.registerTokenIfChanged(context);
        Host.idleUntil(() -> ServerTokenHelper.retryCount == 1);

        // The new server is stored in the field so tearDown stops this one.
        server = Host.startDomainServer();
        // 1999 ms of main-looper time passes and no request is made, so the retry is not due yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(0, server.requests.size());
        // One more millisecond reaches 2000 ms and the retry runs. The test then waits until
        // ServerOkToken records the token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Host.idleUntil(() -> "token-1".equals(preferences.getString("ServerOkToken", null)));

        assertEquals(0, ServerTokenHelper.retryCount);
        // The retried request carries the token as the "t" parameter.
        assertEquals("token-1", server.requests.get(0).params.get("t"));
    }

    @Test
    public void errorReportReachesServerWithHeaders() throws Exception {
        ServerTokenHelper.reportError(context, "java.io.IOException: disk & <full>");
        Host.idleUntil(() -> server.requests.size() == 1);

        DomainServer.Request request = server.requests.get(0);
        assertEquals("/handlers/mobileapperror.ashx", request.path);
        // The ampersand and angle brackets in the report text arrive unchanged after the round
        // trip.
        assertEquals("java.io.IOException: disk & <full>", request.params.get("e"));
        assertEquals(context.getString(R.string.SpecificAgent), request.headers.getFirst("tra"));
    }
}
