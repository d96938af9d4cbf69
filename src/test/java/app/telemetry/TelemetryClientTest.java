/*
 * Checks the telemetry client end to end under Robolectric. A stub TelemetryService is bound in
 * place of the real one, two requests are sent through one client, and the test checks that both
 * arrive in order over a single binding. A second case checks that a request fails when no service
 * can be bound.
 */
package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.Task;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;
import host.TelemetryService;

@RunWith(RobolectricTestRunner.class)
public class TelemetryClientTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void requestsReachServiceInOrderThroughOneConnection() throws Exception {
        TelemetryService service = new TelemetryService();
        // Maps the bind intent, with ACTION_START in the services package, to the stub service, so
        // the client's bind resolves to it.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(TelemetryService.ACTION_START).setPackage(GmsClient.SERVICES_PACKAGE),
                new ComponentName(GmsClient.SERVICES_PACKAGE, TelemetryService.class.getName()), service);
        TelemetryClient client = new TelemetryClient(application);

        Task first = client.sendTelemetryRequest(new TelemetryData(1, List.of("login")));
        Task second = client.sendTelemetryRequest(new TelemetryData(2, List.of("upload", "logout")));
        // The second task is still pending right after the calls, which shows that sending is
        // asynchronous and needs the looper to run.
        assertFalse(second.isComplete());
        Host.idleUntil(second::isComplete);

        assertTrue(first.isSuccessful() && second.isSuccessful());
        assertEquals(2, service.received.size());
        assertEquals(List.of("login"), service.received.get(0).methodInvocations);
        assertEquals(2, service.received.get(1).telemetryConfigVersion);
        assertEquals(List.of("upload", "logout"), service.received.get(1).methodInvocations);
        // One bound connection shows that both requests shared a single binding rather than
        // binding once per request.
        assertEquals(1, shadowOf(application).getBoundServiceConnections().size());
    }

    @Test
    public void requestFailsWithoutService() throws Exception {
        // Nothing is registered for the bind intent here, so binding fails and the task must
        // complete unsuccessfully.
        Task task = new TelemetryClient(application).sendTelemetryRequest(new TelemetryData(1, List.of("login")));
        Host.idleUntil(task::isComplete);

        assertFalse(task.isSuccessful());
    }
}
