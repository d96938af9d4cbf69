/*
 * Answers file-input requests from web pages by opening the camera. The page's callback is parked
 * on MainActivity, and the camera opens if its permission is already granted; otherwise the
 * permission is requested.
 */
package app.webview;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import galvatro.box.MainActivity;

public final class FileChooserClient extends WebChromeClient {
    public final MainActivity mainActivity;
    public final MainActivity activity;

    public FileChooserClient(MainActivity mainActivity, MainActivity activity) {
        this.mainActivity = mainActivity;
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Release a pending callback before keeping the new one
        if (mainActivity.filePathCallback != null) {
            mainActivity.filePathCallback.onReceiveValue(null);
        }

        // Stored before any permission work, so the callback is kept whichever path is taken.
        mainActivity.filePathCallback = filePathCallback;

        boolean hasPermission = true;
        String cameraPermission = l1.CameraPermissions.REQUIRED[0];

        // If the map says the permission first appeared in a newer SDK than the device's, the
        // check is skipped and the camera opens; for example, a value of 33 on SDK 30 counts as
        // granted. A missing entry means the check runs.
        Integer requiredSdkVersion = h3.PermissionSdkLevels.introducedIn.getOrDefault(cameraPermission, null);
        boolean checkVersion = requiredSdkVersion != null && Build.VERSION.SDK_INT < requiredSdkVersion;

        // Check if the permission is granted
        if (!checkVersion) {
            boolean permissionGranted;
            try {
                if (cameraPermission == null) {
                    throw new IllegalArgumentException("permission is null");
                }
                int res = activity.checkPermission(cameraPermission, android.os.Process.myPid(), android.os.Process.myUid());
                permissionGranted = (res == PackageManager.PERMISSION_GRANTED);
            } catch (RuntimeException e) {
                permissionGranted = false;
            }

            if (!permissionGranted) {
                hasPermission = false;
            }
        }

        if (hasPermission) {
            activity.openCamera();
        } else {
            ActivityCompat.requestPermissions(activity, l1.CameraPermissions.REQUIRED, 0);
        }

        // Returning true tells the WebView that the app owns the chooser and will call
        // filePathCallback itself.
        return true;
    }


}
