/*
 * Tests MainActivity under Robolectric against a local DomainServer. MainActivity is reached
 * through the launcher, deep-link and notification activities, and the test checks the URL it
 * loads and the headers and settings it applies. It also covers token registration on first start,
 * the file chooser with and without camera permission, downloads, back navigation and state
 * restore. launch and chooser capture the intents the activities send, so the tests check the
 * hand-offs between activities as well as the final state.
 */
package galvatro.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowWebView;

import app.webview.ServerTokenHelper;
import domain.DomainServer;
import host.Host;
import santi.citius.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private DomainServer server;

    @Before
    public void setUp() throws IOException {
        server = Host.startDomainServer();
        // Reset so that the registration assertions do not see a counter left over from another
        // test.
        ServerTokenHelper.retryCount = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the launcher activity and then MainActivity from the intent it sends. */
    private static MainActivity launch(Class<? extends LauncherActivity> launcher, Intent intent) {
        // The launcher activity is built and run through setup, and the test then reads the intent
        // it started, rather than starting MainActivity directly.
        Activity first = Robolectric.buildActivity(launcher, intent).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        // Fails early if the launcher forwarded to any activity other than MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static String loadedUrl(MainActivity main) {
        return shadowOf(main.webView).getLastLoadedUrl();
    }

    private static Intent chooser(MainActivity main) {
        // The file chooser is expected to start with request code 1, the same code the tests pass
        // back to onActivityResult.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        return started.intent;
    }

    @Test
    public void launchLoadsLoginPageWithHeadersAndAgent() {
        MainActivity main = launch(LauncherActivity.class, null);

        assertEquals(main.getString(R.string.LoginUrl), loadedUrl(main));
        Map<String, String> headers = shadowOf(main.webView).getLastAdditionalHttpHeaders();
        // On launch exactly these four headers are sent. Unlike the in-app link loads in the
        // web-view client tests, trn is not among them.
        assertEquals(Set.of("tri", "trg", "trf", "tra"), headers.keySet());
        assertEquals(main.getString(R.string.IdFireBase), headers.get("trf"));
        assertEquals(main.getString(R.string.SpecificAgent), headers.get("tra"));
        String agent = main.webView.getSettings().getUserAgentString();
        String suffix = main.getString(R.string.SpecificAgent) + " " + main.getString(R.string.GenericAgent);
        // The agent keeps its default part in front and adds the specific and generic agents at
        // the end. The length check makes sure that front part is not empty.
        assertTrue(agent.endsWith(suffix) && agent.length() > suffix.length());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, main.webView.getSettings().getMixedContentMode());
        assertNotNull(main.getSystemService(NotificationManager.class)
                .getNotificationChannel(main.getString(R.string.channel_default_IdAndName)));

        // A second launch sends the same tri and trg values, so these stay stable across activity
        // starts.
        Map<String, String> again = shadowOf(launch(LauncherActivity.class, null).webView).getLastAdditionalHttpHeaders();
        assertEquals(headers.get("tri"), again.get("tri"));
        assertEquals(headers.get("trg"), again.get("trg"));
    }

    @Test
    public void firstStartRegistersTokenAndLaterStartSendsNothing() throws Exception {
        MainActivity main = launch(LauncherActivity.class, null);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
        // Registration runs off the test thread, so the test waits until ServerOkToken is written.
        Host.idleUntil(() -> preferences.getString("ServerOkToken", null) != null);

        String token = preferences.getString("CurrentToken", null);
        assertEquals(token, preferences.getString("ServerOkToken", null));
        assertEquals(0, ServerTokenHelper.retryCount);
        DomainServer.Request request = server.requests.get(0);
        assertEquals("/handlers/mobileapptoken.ashx", request.path);
        assertEquals(token, request.params.get("t"));
        // The registration request carries the trf header as well as the token.
        assertEquals(main.getString(R.string.IdFireBase), request.headers.getFirst("trf"));

        launch(LauncherActivity.class, null);
        Host.idleUntil(() -> true);
        // The extra sleep gives any background registration time to reach the server before the
        // count is checked.
        Thread.sleep(300);
        // Still one request: a later start with an unchanged token sends nothing.
        assertEquals(1, server.requests.size());
    }

    @Test
    public void deepLinkOpensWebLinksInTheApp() {
        String link = "https://localhost/offer.aspx?id=7";
        // A web link on the app's host opens as is. A link on another host falls back to the login
        // page.
        assertEquals(link, loadedUrl(launch(CatchUrlActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)))));
        MainActivity foreign = launch(CatchUrlActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/page")));
        assertEquals(foreign.getString(R.string.LoginUrl), loadedUrl(foreign));

        // A non-web link such as mailto also falls back to the login page.
        MainActivity plain = launch(CatchUrlActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:someone@localhost")));
        assertEquals(plain.getString(R.string.LoginUrl), loadedUrl(plain));
    }

    @Test
    public void notificationTapOpensItsUrl() {
        String link = "http://localhost/messages.aspx";
        Intent tap = new Intent().putExtra("Url", link).putExtra("google.message_id", "m1");
        // A notification tap loads the URL from the "Url" extra. Without that extra, the login
        // page loads.
        assertEquals(link, loadedUrl(launch(NotificationActivity.class, tap)));

        MainActivity plain = launch(NotificationActivity.class, new Intent());
        assertEquals(plain.getString(R.string.LoginUrl), loadedUrl(plain));
    }

    @Test
    public void fileChooserWithCameraPermissionOffersCameraAndGivesPhoto() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registers a camera app for ACTION_IMAGE_CAPTURE, so the capture intent can resolve.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        List<Uri[]> results = new ArrayList<>();

        // results::add serves as the web page's file callback, so every value handed back is
        // recorded in order.
        shadowOf(main.webView).getWebChromeClient().onShowFileChooser(main.webView, results::add, null);

        Intent capture = (Intent) chooser(main).getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Only the paths are compared, so the check holds whatever scheme or authority the output
        // URI carries.
        assertEquals(Uri.parse(main.cameraPhotoPath).getPath(), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class).getPath());
        // A camera result comes back with no data intent, and the callback still receives the
        // saved photo path.
        main.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(Uri.parse(main.cameraPhotoPath), results.get(0)[0]);
    }

    @Test
    public void fileChooserAsksForCameraThenGivesChosenFileOrNull() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebChromeClient chrome = shadowOf(main.webView).getWebChromeClient();
        List<Uri[]> results = new ArrayList<>();

        chrome.onShowFileChooser(main.webView, results::add, null);
        // Without camera permission, the chooser first requests it with request code 0.
        assertEquals(0, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(0, l1.CameraPermissions.REQUIRED, new int[] { PackageManager.PERMISSION_DENIED });
        // Once the permission is denied, the chooser opens with no extra intents, so only file
        // picking is offered.
        assertEquals(0, chooser(main).getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        Uri chosen = Uri.parse("content://localhost/files/1");
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(chosen));
        assertEquals(chosen, results.get(0)[0]);

        chrome.onShowFileChooser(main.webView, results::add, null);
        main.onRequestPermissionsResult(0, l1.CameraPermissions.REQUIRED, new int[] { PackageManager.PERMISSION_GRANTED });
        Intent capture = (Intent) chooser(main).getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancelled chooser hands null to the callback, as the second entry in results.
        main.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertNull(results.get(1));
    }

    @Test
    public void downloadQueuesRequestWithFileNameAndCookie() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = "http://localhost/files/report.pdf";
        // Sets the cookie that the download request is expected to carry.
        CookieManager.getInstance().setCookie(url, "session=abc");

        main.onDownloadStart(url, "agent", "attachment; filename=\"report.pdf\"", "application/pdf", 100);

        ShadowDownloadManager downloads = shadowOf(main.getSystemService(DownloadManager.class));
        DownloadManager.Request request = downloads.getRequest(downloads.getRequestCount() - 1);
        // The title is the file name taken from the quoted filename in the Content-Disposition
        // value.
        assertEquals("report.pdf", shadowOf(request).getTitle().toString());
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("Cookie", "session=abc")));
    }

    @Test
    public void backGoesBackInHistoryOrClosesAtFirstPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView web = shadowOf(main.webView);
        web.pushEntryToHistory(main.getString(R.string.LoginUrl));
        web.pushEntryToHistory("http://localhost/second.aspx");

        main.onBackPressed();
        // With two history entries, back calls goBack once and keeps the activity open.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // At the first entry, back finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void rotationRestoresPageWithoutReload() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String page = "http://localhost/page.aspx";
        shadowOf(controller.get().webView).pushEntryToHistory(page);

        controller.recreate();

        assertEquals(page, controller.get().webView.getUrl());
        // After recreation the URL comes back from the restored state. No loadUrl with headers was
        // called, so nothing was reloaded.
        assertNull(shadowOf(controller.get().webView).getLastAdditionalHttpHeaders());
    }
}
