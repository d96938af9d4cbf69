/*
 * Hosts the app's web content in one WebView. It loads a link from the launcher when that link's
 * host is the app domain or one of its subdomains, and the login page otherwise. Downloads go to
 * the system download manager along with the page's cookies. File requests from the page open a
 * chooser that can also offer a camera capture. That flow runs across several methods: a
 * permission result with code 0 picks openCamera or openFileChooser, and onActivityResult with
 * code 1 hands the chosen or captured URI to filePathCallback and then clears it. onCreate also
 * creates the notification channel used by the messaging service and registers the push token.
 */
package galvatro.box;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;

import santi.citius.R;

import app.webview.CustomWebViewClient;
import app.webview.FileChooserClient;
import app.webview.ServerTokenHelper;

public class MainActivity extends AppCompatActivity implements DownloadListener {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Set in onCreate after setContentView and null before then, which is why the back and state
     * handlers check it.
     */
    public WebView webView;
    /**
     * Pending file request from the page. onActivityResult gives it exactly one value, null on
     * cancel, and then sets it back to null.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Path of the last photo file made by openCamera, with a "file:" prefix. It is the result used
     * when the camera returns OK with no data.
     */
    public String cameraPhotoPath;

    /**
     * Queues the URL with the system DownloadManager, names it from the URL, Content-Disposition
     * and MIME type, and forwards the WebView's cookies for that URL so the request carries the
     * same session.
     */
    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        // For example, a URL ending in "/files/report.pdf" with no Content-Disposition and type
        // "application/pdf" gives "report.pdf".
        String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
        String cookie = CookieManager.getInstance().getCookie(url);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();

        // The notification stays visible while the file downloads and also after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(filename);

        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // With no download service the request is dropped and nothing is reported.
        if (dm != null) {
            request.addRequestHeader("Cookie", cookie);
            dm.enqueue(request);
        }

        // Silent load
        ProgressBar progressBar = findViewById(R.id.progressBar);
        // A navigation that ends in a download shows no page, so the progress bar is hidden here.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Reads the link that LauncherActivity stored under the null key. The value is null when
        // the app was launched without one.
        String customLoadUrlStr = getIntent().getStringExtra(null);
        // A link to a host outside the app's domain and its subdomains opens the login page instead.
        String domainHost = Uri.parse(getString(R.string.GeneralDomain)).getHost();
        String customHost = customLoadUrlStr != null ? Uri.parse(customLoadUrlStr).getHost() : null;
        // If the domain host is H, then "H" passes the equality test and "m.H" passes the suffix
        // test. "xH" fails both, because the suffix includes the leading dot.
        if (customHost == null || !(customHost.equals(domainHost) || customHost.endsWith("." + domainHost)))
            customLoadUrlStr = null;

        // Channels exist only from API 26 on. The messaging service posts to this same id, and
        // creating a channel that already exists only updates its name and description, so
        // repeating it on each onCreate does no harm.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            {
                String name = getString(R.string.channel_default_IdAndName);
                String description = getString(R.string.channel_default_description);

                NotificationChannel channel = new NotificationChannel(getString(R.string.channel_default_IdAndName), name, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(description);
                // Register the channel with the system
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }
        // When the context-only call returns false, a token is requested and the overload that
        // takes the task runs once the request completes. Passing this activity ties the listener
        // to the activity's lifecycle.
        if(!ServerTokenHelper.registerTokenIfChanged(getApplicationContext())){
            FirebaseMessaging.getInstance()
                    .getToken()
                    .addOnCompleteListener(this, task -> {
                        ServerTokenHelper.registerTokenIfChanged(this, task);
                    });
        }
        // A non-null state means the activity is being recreated and onRestoreInstanceState will
        // bring back the WebView history.
        boolean webViewAlreadyCreated = savedInstanceState != null;
        // The layout must be set before findViewById can return the WebView and the progress bar.
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView1);

        // Configure Events
        CustomWebViewClient customWebViewClient = new CustomWebViewClient(this, findViewById(R.id.progressBar));
        FileChooserClient webChromeClient = new FileChooserClient(this, this);

        WebSettings webSettings = webView.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A secure page never loads plain HTTP content.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        // File URLs may load, but the next two settings stop scripts in them from reading other
        // file URLs or other origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        String defaultUA = webSettings.getUserAgentString();
        // The two app strings are appended after the device's own user agent, with a single space
        // between them.
        String modifiedUA = defaultUA + webView.getContext().getString(R.string.SpecificAgent) + " " + webView.getContext().getString(R.string.GenericAgent);

        webSettings.setUserAgentString(modifiedUA);

        // Set hw accel
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.setWebViewClient(customWebViewClient);
        webView.setDownloadListener(this);
        webView.setWebChromeClient(webChromeClient);

        // A vetted link is loaded even over restored state. Without one, only a first launch loads
        // the login page, and the restored history is kept otherwise. Extra headers come from
        // buildRequestParams.
        if (customLoadUrlStr != null || !webViewAlreadyCreated) {
            webView.loadUrl(customLoadUrlStr != null ? customLoadUrlStr : getString(R.string.LoginUrl), ServerTokenHelper.buildRequestParams(this));
        }
        // This is set only after the WebView is set up. The messaging service always posts a
        // notification while this flag is false.
        ServerTokenHelper.retryEnabled = true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 0 decides the chooser: it offers the camera only when every permission was
        // granted, and offers files only otherwise.
        if (requestCode == 0) {
            // Granted only when there are results and every permission was granted
            boolean allGranted = false;
            // An empty result array, which is returned when the request is interrupted, counts as
            // a denial.
            if (grantResults.length != 0) {
                allGranted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }
            if (allGranted) {
                openCamera();
            } else {
                openFileChooser(null);
            }
        }
    }

    /**
     * Opens a system chooser for any openable file, with the capture intent listed as an extra
     * choice when one is given. The outcome returns to onActivityResult with request code 1, which
     * must match the check made there.
     */
    public final void openFileChooser(Intent captureIntent) {
        // Intent para seleccionar archivos desde el almacenamiento
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("*/*");

        // An empty array rather than null leaves the chooser with only the file picker when there
        // is no camera option.
        Intent[] extraIntents = captureIntent != null ? new Intent[]{captureIntent} : new Intent[0];

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Selecciona una acción");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

        startActivityForResult(chooserIntent, 1);
    }
    /**
     * Creates an empty JPEG in an app folder under the public Pictures directory and points a
     * capture intent at it. It then records the file's path and opens the chooser with that
     * intent, or with none if anything failed.
     */
    public final void openCamera() {
        Intent captureIntent = null;

        try {
            // Crear archivo temporal para la foto
            File photoFile;
            // The folder name is the app name with every non-alphanumeric character removed, so
            // "My App!" becomes "MyApp".
            File photoDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    , getString(R.string.app_name).replaceAll("[^a-zA-Z0-9]", ""));
            // exists() is checked first because mkdirs returns false when the directory is already
            // there.
            if(photoDirectory.exists() || photoDirectory.mkdirs()) {
                // Crear archivo temporal para la foto
                photoFile = File.createTempFile(
                        "IMG_" + System.currentTimeMillis(),
                        ".jpg", // Puedes ajustar el formato según tus necesidades
                        photoDirectory
                );
            }
            else {
                photoFile = null;
                ServerTokenHelper.reportError(getBaseContext(), "No se puede crear direcctorio en el dispositivo");
            }

            // Intent para abrir la cámara
            if (photoFile != null) {
                captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (captureIntent.resolveActivity(getPackageManager()) != null) {
                    captureIntent.putExtra("PhotoPath", cameraPhotoPath);
                    // The "file:" prefix lets Uri.parse in onActivityResult read the path as a
                    // file URI.
                    cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
            }
        } catch (IOException e) {
            // Manejar excepciones
            ServerTokenHelper.reportError(getBaseContext(), e.toString());
            // An IOException drops the camera option, but the file chooser below still opens.
            captureIntent = null;
        }

        // Abrir el selector de archivos y la cámara
        openFileChooser(captureIntent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1 && filePathCallback != null) {
            String dataString = null;

            if (resultCode == RESULT_OK) {
                // A picker returns the file URI as the intent data. A camera that writes to
                // EXTRA_OUTPUT returns no data, so the saved photo path is used instead.
                if (intent != null && intent.getData() != null) {
                    // Obtener la URI del archivo seleccionado desde el administrador de archivos
                    dataString = intent.getDataString();
                } else {
                    // Obtener la URI de la foto tomada por la cámara
                    dataString = cameraPhotoPath;
                }
            }

            // A cancel or failure sends null, which ends the WebView's request without a file.
            Uri[] uris = dataString != null ? new Uri[]{Uri.parse(dataString)} : null;
            // Notificar al WebView sobre el resultado
            filePathCallback.onReceiveValue(uris);
            // Cleared so that a later result with code 1 cannot call a finished callback again.
            filePathCallback = null;
        } else {
            // Results with other codes, or arriving when no file request is pending, go to the
            // base class.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * When back button is pressed go back at one page in the webView
     */
    @Override
    public final void onBackPressed() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // At the first page, finishAffinity closes this activity together with the
                // launcher activities below it that share its affinity.
                this.finishAffinity();
            }
        }
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle state) {
        super.onRestoreInstanceState(state);
        // Restores the history saved by onSaveInstanceState; onCreate skipped the initial load in
        // this case.
        if (webView != null)
            webView.restoreState(state);
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // clearCache(false) drops only the in-memory cache and keeps the cache files on disk.
            webView.clearCache(false);
            webView.saveState(outState);
        }
    }
}
