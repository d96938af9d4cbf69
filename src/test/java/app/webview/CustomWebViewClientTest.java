/*
 * Tests CustomWebViewClient inside a real MainActivity against a local DomainServer. The tests
 * cover which links stay in the web view and which go out through an intent, the headers sent with
 * app pages, and how the trn header tracks battery and notification state. They also cover how
 * load failures and SSL errors turn into the bundled error page, and how SSL errors are reported
 * to the server. The client under test is the one MainActivity installs, so its progress bar and
 * web view are the activity's own.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.PowerManager;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import domain.DomainServer;
import galvatro.box.MainActivity;
import host.Host;
import santi.citius.R;

@RunWith(RobolectricTestRunner.class)
public class CustomWebViewClientTest {
    /**
     * The URL used for every simulated load. Its host is localhost, which the tests treat as the
     * app's own host.
     */
    private static final String PAGE = "http://localhost/page.aspx";
    private DomainServer server;
    private MainActivity main;
    private WebView view;
    private CustomWebViewClient client;
    private ProgressBar progressBar;

    @Before
    public void setUp() throws IOException {
        server = Host.startDomainServer();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = main.webView;
        // Reads back the client MainActivity attached instead of building one, so its wiring to
        // the activity is what gets tested.
        client = (CustomWebViewClient) shadowOf(view).getWebViewClient();
        progressBar = main.findViewById(R.id.progressBar);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the URL the error page is expected to load. Both values are form-encoded, so for
     * example a space becomes "+" and "<" becomes "%3C".
     */
    private static String errorPage(String message, String url) {
        return "file:///android_asset/Error.html?e=" + URLEncoder.encode(message, StandardCharsets.UTF_8)
                + "&a=" + URLEncoder.encode(url, StandardCharsets.UTF_8);
    }

    /** A page load that fails with the description, in the main frame or a sub-frame. */
    private void failLoad(String description, boolean mainFrame) {
        // The navigation runs through shouldOverrideUrlLoading first, so the web view's last
        // loaded URL is PAGE before the error arrives. The sub-frame case relies on this.
        client.shouldOverrideUrlLoading(view, PAGE);
        client.onPageStarted(view, PAGE, null);
        // Only getUrl and isForMainFrame vary between cases. The rest of the request stub is fixed
        // filler.
        client.onReceivedError(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(PAGE); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return description; }
        });
        // onPageFinished comes after the error, in the order a real web view uses. This is where
        // the test expects the error page to be loaded.
        client.onPageFinished(view, PAGE);
    }

    private void sslError(String url) {
        client.onReceivedSslError(view, new SslErrorHandler(),
                new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("localhost", "test", "", ""), url));
    }

    @Test
    public void appLinksLoadWithHeadersAndForeignLinksGoOut() {
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // Posts a notification tagged with PAGE, so the test can later check that opening that
        // page removes it.
        notifications.notify(PAGE, 0, new Notification());

        assertTrue(client.shouldOverrideUrlLoading(view, PAGE));
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(view).getLastAdditionalHttpHeaders();
        // The app-page headers must include every key that buildRequestParams produces, plus trn.
        assertTrue(headers.keySet().containsAll(ServerTokenHelper.buildRequestParams(main).keySet()));
        // In the default Robolectric state the value expected is "1". The trn test below covers
        // the other states.
        assertEquals("1", headers.get("trn"));
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        // Loading a URL cancels the notification whose tag equals that URL.
        assertNull(shadowOf(notifications).getNotification(PAGE, 0));

        // A localhost subdomain and the payment host both load inside the web view, not through an
        // outside intent.
        for (String inApp : new String[] { "http://shop.localhost/a", "https://pay.gocardless.com/b" }) {
            client.shouldOverrideUrlLoading(view, inApp);
            assertEquals(inApp, shadowOf(view).getLastLoadedUrl());
        }

        String foreign = "https://example.org/x";
        assertTrue(client.shouldOverrideUrlLoading(view, foreign));
        Intent out = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals(Uri.parse(foreign), out.getData());
        // The foreign link left the web view unchanged: it still shows the last in-app URL.
        assertEquals("https://pay.gocardless.com/b", shadowOf(view).getLastLoadedUrl());

        // From here on, Robolectric throws ActivityNotFoundException when no activity resolves a
        // started intent.
        shadowOf(main.getApplication()).checkActivities(true);
        // Nothing handles this scheme, yet the call still returns true without the exception
        // escaping.
        assertTrue(client.shouldOverrideUrlLoading(view, "unknown-scheme:nothing-handles-this"));
    }

    @Test
    public void trnTellsBatteryRestrictionAndNotificationState() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(context.getPackageName(), true);
        // Each step builds a fresh client on the application context, so the power and
        // notification state set just before is what it reads. The same web view is reused
        // throughout.
        new CustomWebViewClient(context, null).shouldOverrideUrlLoading(view, PAGE);
        // With battery optimizations ignored and notifications enabled, no trn header is sent at
        // all.
        assertFalse(shadowOf(view).getLastAdditionalHttpHeaders().containsKey("trn"));

        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        new CustomWebViewClient(context, null).shouldOverrideUrlLoading(view, PAGE);
        // With battery optimizations still ignored and notifications disabled, the value is "2".
        assertEquals("2", shadowOf(view).getLastAdditionalHttpHeaders().get("trn"));

        shadowOf(context.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(context.getPackageName(), false);
        new CustomWebViewClient(context, null).shouldOverrideUrlLoading(view, PAGE);
        // With battery optimizations not ignored and notifications disabled, the value is "3".
        // Compare "1" in the default state above, where notifications are enabled.
        assertEquals("3", shadowOf(view).getLastAdditionalHttpHeaders().get("trn"));
    }

    @Test
    public void failedLoadOpensErrorPageWithMessageAndUrl() {
        failLoad("net::ERR_NAME_NOT_RESOLVED", true);

        // A host lookup failure with ERR_NAME_NOT_RESOLVED replaces the raw description with the
        // app's fixed no-connection message, and hides the progress bar.
        assertEquals(errorPage("No tienes internet!!!<br />Cuando vuelva dale al botón", PAGE), shadowOf(view).getLastLoadedUrl());
        assertEquals(View.GONE, progressBar.getVisibility());
    }

    @Test
    public void errorMessagesFollowTheirRules() {
        failLoad("net::ERR_SSL_PROTOCOL_ERROR", true);
        // An SSL protocol error gets its own message, and the test checks only for one encoded
        // word in it.
        assertTrue(shadowOf(view).getLastLoadedUrl().contains(URLEncoder.encode("adguard", StandardCharsets.UTF_8)));

        failLoad("net::ERR_CONNECTION_REFUSED", true);
        // A description with no special rule, such as ERR_CONNECTION_REFUSED, is passed to the
        // error page unchanged.
        assertEquals(errorPage("net::ERR_CONNECTION_REFUSED", PAGE), shadowOf(view).getLastLoadedUrl());

        failLoad("net::ERR_CONNECTION_REFUSED", false);
        // A sub-frame failure loads no error page, so the last URL is still the PAGE set by
        // failLoad's first step.
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void sslErrorOnPageHostIsShownAndOtherHostsOnlyReported() throws Exception {
        client.shouldOverrideUrlLoading(view, PAGE);
        // An SSL error for a host other than the page's host does not replace the page.
        sslError("https://cdn.localhost/lib.js");
        client.onPageFinished(view, PAGE);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());

        sslError("https://localhost/page.aspx");
        client.onPageFinished(view, PAGE);
        // An SSL error on the page's own host shows the error name, styled, on the error page once
        // the page finishes.
        assertEquals(errorPage("<p style=\"color:crimson;font-weight:bold\">SSL_UNTRUSTED</p>", PAGE), shadowOf(view).getLastLoadedUrl());

        // Both SSL errors, the one shown and the one not shown, are reported to the server, giving
        // exactly two error-handler requests.
        Host.idleUntil(() -> server.requests.stream().filter(r -> r.path.equals("/handlers/mobileapperror.ashx")).count() == 2);
    }
}
