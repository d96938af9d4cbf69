package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import domain.DomainServer;
import santi.citius.R;

/** The host's part that the tests and the start share. */
public final class Host {
    /** Starts the domain server stand-in on the port that GeneralDomain names. */
    public static DomainServer startDomainServer() throws IOException {
        final Context context = RuntimeEnvironment.getApplication();
        return new DomainServer(Uri.parse(context.getString(R.string.GeneralDomain)).getPort());
    }

    /** Runs the main looper, where background requests answer, until the condition holds. */
    public static void idleUntil(final BooleanSupplier condition) throws InterruptedException {
        final long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
