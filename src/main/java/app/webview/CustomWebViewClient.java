/*
 * Drives the app's WebView: links on the app's own domain load in place with identifying headers,
 * other links go to external apps, and failures seen during a load become a local error page.
 * Error callbacks only record text in errorMessage and sslErrorText, and onPageFinished consumes
 * and clears it. pageLoading, set by onPageStarted, makes onPageFinished hide the progress bar and
 * show the view once per load. Battery and notification state is read once in the constructor and
 * sent with every in-domain load.
 */
package app.webview;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Objects;

import androidx.core.app.NotificationManagerCompat;

import santi.citius.R;

public final class CustomWebViewClient extends WebViewClient {
    public final ProgressBar progressBar;
    /**
     * True between onPageStarted and the next onPageFinished; shouldOverrideUrlLoading clears it
     * before starting its own load.
     */
    public boolean pageLoading = false;
    public String errorMessage = null;
    public String sslErrorText = null;
    /**
     * True when the app is not exempted from battery optimizations. It is read once at
     * construction, so this instance does not see a later change in settings.
     */
    public final Boolean batteryRestricted;
    public final Boolean notificationsEnabled;

    public CustomWebViewClient(final Context context, final ProgressBar progressBar) {
        this.progressBar = progressBar;
        this.batteryRestricted = !((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(context.getPackageName());
        boolean enabled = false;
        final NotificationManagerCompat notificationManagerCompat = new NotificationManagerCompat(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            enabled = notificationManagerCompat.mNotificationManager.areNotificationsEnabled();
        } else {
            // Older releases expose the notification state only through the hidden app-ops check
            final AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            final ApplicationInfo applicationInfo = context.getApplicationInfo();
            final String packageName = context.getApplicationContext().getPackageName();
            final int uid = applicationInfo.uid;
            try {
                final Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                final Method checkOpNoThrow = appOpsClass.getMethod("checkOpNoThrow", int.class, int.class, String.class);
                final int op = (Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class);
                // checkOpNoThrow returns 0 for an allowed operation, so only that mode counts as
                // enabled; any other mode leaves the flag false.
                if ((Integer) checkOpNoThrow.invoke(appOpsManager, op, uid, packageName) == 0) {
                    enabled = true;
                }
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                enabled = true;
            }
        }
        this.notificationsEnabled = enabled;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);

        // The protocol-error text is swapped for a user message only when no certificate error was
        // recorded for the same load.
        if (errorMessage != null && sslErrorText == null && errorMessage.equals("net::ERR_SSL_PROTOCOL_ERROR"))
            errorMessage = "Alguna aplicación que tienes instalada, tipo adguard o similar, está bloqueando la comunicación, por favor crea una regla en la app para que no supervise está aplicación.";

        if (errorMessage != null && sslErrorText == null && (errorMessage.equals("net::ERR_NAME_NOT_RESOLVED") || errorMessage.equals("net::ERR_INTERNET_DISCONNECTED")))
            errorMessage = "No tienes internet!!!<br />Cuando vuelva dale al botón";

        if (errorMessage != null || sslErrorText != null) {
            // Example: a null errorMessage with sslErrorText SSL_EXPIRED gives just the styled
            // paragraph holding SSL_EXPIRED. With both set, the message comes first and the
            // paragraph follows it.
            final String finalError = (errorMessage == null ? "" : errorMessage) + (sslErrorText != null ? "<p style=\"color:crimson;font-weight:bold\">" + sslErrorText + "</p>" : "");
            String finalErrorUrlEncoded = finalError;
            String finalNotAcceptedUrlEncoded = url;
            // If encoding fails, the raw text and URL are used and the failure is reported to the
            // server.
            try {
                finalErrorUrlEncoded = URLEncoder.encode(finalError, "UTF-8");
                finalNotAcceptedUrlEncoded = URLEncoder.encode(url, "UTF-8");
            } catch (Exception ex) {
                ServerTokenHelper.reportError(view.getContext(), ex.toString());
            }

            view.loadUrl("file:///android_asset/Error.html?e=" + finalErrorUrlEncoded + "&a=" + finalNotAcceptedUrlEncoded);
        }

        // Cleared on every finish, so the next finish, including that of the error page loaded
        // above, starts without stale errors and does not redirect again.
        errorMessage = null;
        sslErrorText = null;
        // Only a finish that follows an onPageStarted hides the progress bar and reveals the view.
        if (pageLoading) {
            pageLoading = false;
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);

            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true for every URL, so the WebView never loads one on its own. In-domain URLs are
     * loaded explicitly with headers, and all others are handed off.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        final Uri uri = Uri.parse(url);
        final String urlString = uri.toString();

        errorMessage = null;
        sslErrorText = null;
        final Context context = view.getContext();
        final String domainNoSchema = Uri.parse(context.getString(R.string.GeneralDomain)).getHost();

        final String host = uri.getHost();

        // A host passes if it equals the configured domain's host, or ends with a dot plus that
        // host, or ends with one further fixed suffix. For domain d, m.d passes but xd fails. A
        // missing domain or host, as in mailto: links, always goes external.
        if (domainNoSchema == null || host == null || (!host.equals(domainNoSchema) && !host.endsWith("." + domainNoSchema) && !host.endsWith(".gocardless.com"))) {
            // Hand foreign links to an external app
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // No installed app handles the link, so it is ignored.
            }
        } else {
            pageLoading = false;
            ServerTokenHelper.lastUrl = urlString;
            // Cancels a notification posted with this URL as its tag and id 0, so opening the link
            // dismisses it.
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.cancel(urlString, 0);

            final HashMap<String, String> requestParams = ServerTokenHelper.buildRequestParams(context);
            // trn encodes the restrictions: battery-restricted with notifications off gives 3,
            // notifications off alone gives 2, and battery-restricted alone gives 1. With neither,
            // the header is left out.
            if (batteryRestricted || !notificationsEnabled)
                requestParams.put("trn", batteryRestricted && !notificationsEnabled ? "3" : !notificationsEnabled ? "2" : "1");
            view.loadUrl(urlString, requestParams);

            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        }

        return true;
    }

    @Override
    public void onLoadResource(final WebView view, final String url) {
        super.onLoadResource(view, url);

        // The first resource whose URL holds no .aspx makes a hidden view visible before the page
        // finishes.
        if (!url.contains(".aspx") && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        // Set before super so that onPageFinished knows a load is under way.
        pageLoading = true;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        // Only the page's own failure is kept; onPageFinished then opens the error page with it.
        if (request.isForMainFrame())
            errorMessage = error.getDescription().toString();
        super.onReceivedError(view, request, error);
    }

    /**
     * Every SSL error is reported to the server, but only one on the current page's host is shown
     * on the error page. Errors from other hosts leave sslErrorText unchanged.
     */
    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        final String errorMessage = error.toString();
        ServerTokenHelper.reportError(view.getContext(), errorMessage);
        final Uri errorUri = Uri.parse(error.getUrl());
        final Uri currentPageUri = Uri.parse(view.getUrl());
        final String errorTypeText;
        if (Objects.equals(errorUri.getHost(), currentPageUri.getHost())) {
            final int primaryError = error.getPrimaryError();
            switch (primaryError) {
                case SslError.SSL_NOTYETVALID:
                    errorTypeText = "SSL_NOTYETVALID";
                    break;
                case SslError.SSL_EXPIRED:
                    errorTypeText = "SSL_EXPIRED";
                    break;
                case SslError.SSL_IDMISMATCH:
                    errorTypeText = "SSL_IDMISMATCH";
                    break;
                case SslError.SSL_UNTRUSTED:
                    errorTypeText = "SSL_UNTRUSTED";
                    break;
                case SslError.SSL_DATE_INVALID:
                    errorTypeText = "SSL_DATE_INVALID";
                    break;
                case SslError.SSL_INVALID:
                    errorTypeText = "SSL_INVALID";
                    break;
                default:
                    errorTypeText = "Unknown (" + error.getPrimaryError() + ")";
                    break;
            }

            sslErrorText = errorTypeText;
        }

        // WebViewClient's default here cancels the load rather than proceeding.
        super.onReceivedSslError(view, handler, error);
    }
}
