package galvatro.box;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import domain.DomainServer;
import host.Host;

/**
 * The app's start under Robolectric, its host here, with the domain server stand-in running:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        DomainServer server = Host.startDomainServer();
        try {
            Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(main);
            Host.idleUntil(() -> preferences.getString("ServerOkToken", null) != null);

            ShadowWebView web = shadowOf(main.webView);
            System.out.println("WebView loaded: " + web.getLastLoadedUrl());
            System.out.println("request headers: " + web.getLastAdditionalHttpHeaders());
            System.out.println("user agent: " + main.webView.getSettings().getUserAgentString());
            for (DomainServer.Request request : server.requests) {
                System.out.println("domain server received: " + request.path + " " + request.params);
            }
        } finally {
            server.stop();
        }
    }
}
