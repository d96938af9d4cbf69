/*
 * Keeps the device's token registered with the app's server and builds the identifying headers
 * sent with requests. A new token from a Task is stored as CurrentToken. Registration compares it
 * with ServerOkToken and, if they differ, asks the server through HttpRequestTask to record it;
 * the reply moves it into ServerOkToken when the server echoes it back. Errors are reported to the
 * server the same way, as fire-and-forget requests. State lives in the default SharedPreferences
 * and in static fields shared by every caller.
 */
package app.webview;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

import com.google.android.gms.tasks.Task;

import santi.citius.R;

public final class ServerTokenHelper {
    /**
     * The context and token of one registration request, read by HttpRequestTask when its reply
     * arrives.
     */
    public final Context context;
    public final String token;

    public ServerTokenHelper(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    public static String lastUrl;
    public static Boolean retryEnabled = false;
    /**
     * Number of consecutive failed registrations, which sets the retry delay; it is reset to 0
     * after a confirmed registration.
     */
    public static int retryCount = 0;

    /**
     * Returns false only when no CurrentToken is stored or it is empty. Otherwise it returns true,
     * whether a request was sent or the token was already confirmed.
     */
    public static boolean registerTokenIfChanged(Context context) {
        final String currentToken = PreferenceManager.getDefaultSharedPreferences(context).getString("CurrentToken", null);
        if (currentToken == null || currentToken.isEmpty()) return false;

        final String serverOkToken = PreferenceManager.getDefaultSharedPreferences(context).getString("ServerOkToken", null);
        boolean isSameToken = currentToken.equals(serverOkToken);
        if (!isSameToken) {
            String encodedToken = currentToken;
            try {
                encodedToken = URLEncoder.encode(currentToken, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // keep the raw token
            }
            final String targetUrl = context.getString(R.string.GeneralDomain) + "/handlers/mobileapptoken.ashx?t=" + encodedToken;
            final HttpRequestTask task = new HttpRequestTask();
            task.helper = new ServerTokenHelper(context, currentToken);
            task.execute(targetUrl, context, false);
        }

        return true;
    }

    /**
     * Completes a token request: a token it gives becomes CurrentToken and is registered.
     */
    public static void registerTokenIfChanged(final Context context, final Task task) {
        if (!task.isSuccessful()) return;
        saveSetting(context, "CurrentToken", (String) task.getResult());
        registerTokenIfChanged(context);
    }

    /**
     * Each call fills tri, trg, trf and tra. The hardware id falls back from the stored value to
     * the system ANDROID_ID, then to a random UUID without dashes (32 hex characters). Both ids
     * are persisted on first use, so later calls reuse them.
     */
    public static HashMap<String, String> buildRequestParams(final Context context) {
        final HashMap<String, String> paramsDictionary = new HashMap<>();
        String hwid = PreferenceManager.getDefaultSharedPreferences(context).getString("HardwareId", null);
        if (hwid == null) {
            hwid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (hwid == null) hwid = UUID.randomUUID().toString().replace("-", "");
            saveSetting(context, "HardwareId", hwid);
        }
        paramsDictionary.put("tri", hwid);

        String guid = PreferenceManager.getDefaultSharedPreferences(context).getString("Guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            saveSetting(context, "Guid", guid);
        }
        paramsDictionary.put("trg", guid);

        paramsDictionary.put("trf", context.getString(R.string.IdFireBase));
        paramsDictionary.put("tra", context.getString(R.string.SpecificAgent));
        return paramsDictionary;
    }

    public static void reportError(final Context context, final String errorMessage) {
        // A null message is not encoded, and string concatenation then puts the text null into the
        // URL.
        final String errorMessageEncoded = errorMessage == null ? null : encodeErrorMessage(errorMessage);
        final String destinationUrl = context.getString(R.string.GeneralDomain) + "/handlers/mobileapperror.ashx?e=" + errorMessageEncoded;
        final AsyncTask<Object, Void, String> task = new HttpRequestTask();
        // Sent as a background job, so a report that fails is not reported again.
        task.execute(destinationUrl, context, true);
    }

    private static String encodeErrorMessage(final String errorMessage) {
        String result = errorMessage;
        try {
            result = URLEncoder.encode(errorMessage, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        return result;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk asynchronously, so a read
     * made right after sees the new value.
     */
    public static void saveSetting(final Context context, final String key, final String value) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(key, value)
                .apply();
    }
}
