/*
 * Runs one HTTP request off the main thread for ServerTokenHelper. doInBackground takes a URL, a
 * Context, a background flag and an optional form body, then sends a GET or POST with the app's
 * identifying headers. It returns the response text, null, or an error string. onPostExecute, back
 * on the main thread, acts only when helper is set: a response equal to the helper's token marks
 * that token as registered, and anything else schedules a retry after a delay that doubles with
 * each failure.
 */
package app.webview;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import santi.citius.R;

import w0.RetryRegistration;

public final class HttpRequestTask extends AsyncTask<Object, Void, String> {
    /**
     * Token registration sets it; reportError does not, so the results of error reports are
     * ignored.
     */
    public ServerTokenHelper helper;

    @Override
    protected void onPostExecute(final String s) {
        if (helper == null)
            return;

        if (helper.token != null && helper.token.equals(s)) {
            ServerTokenHelper.saveSetting(helper.context, "ServerOkToken", helper.token);
            ServerTokenHelper.retryCount = 0;
        } else {
            // The delay is 2^retryCount seconds: the first failure waits 2000 ms and the third
            // 8000 ms. The count is static, so every task shares it.
            ServerTokenHelper.retryCount++;
            new Handler().postDelayed(new RetryRegistration(4, helper), (long) Math.pow(2, ServerTokenHelper.retryCount) * 1000L);
        }

    }

    @Override
    protected String doInBackground(final Object[] params) {
        String result = null;

        if (params.length != 3 && params.length != 4)
            return null;

        final String domain = (String) params[0];
        final Context context = (Context) params[1];
        final Boolean backgroundJob = (Boolean) params[2];
        final String urlEncoded = params.length > 3 ? (String) params[3] : null;
        try {
            final URL url = new URL(domain);
            final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            // Sets the process-wide default user agent from two string resources before the
            // request is sent.
            System.setProperty("http.agent", context.getString(R.string.SpecificAgent) + " " + context.getString(R.string.GenericAgent));
            for (final Map.Entry<String, String> header : ServerTokenHelper.buildRequestParams(context).entrySet()) {
                urlConnection.setRequestProperty(header.getKey(), header.getValue());
            }

            if (urlEncoded == null) {
                urlConnection.setRequestMethod("GET");
            } else {
                // A body switches the request to a form-encoded POST that neither follows
                // redirects nor uses caches.
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setUseCaches(false);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; utf-8");
                try (final OutputStream os = urlConnection.getOutputStream()) {
                    byte[] input = urlEncoded.getBytes(StandardCharsets.UTF_8);
                    os.write(input, 0, input.length);
                } catch (IOException e) {
                    // The finally below that disconnects is not reached yet.
                    urlConnection.disconnect();
                    throw e;
                }
            }

            try {
                // Background jobs fire and forget: the request is sent, its answer is not read and
                // null is returned. The finally block still disconnects.
                if (backgroundJob) {
                    urlConnection.getResponseCode();
                    return null;
                }

                // Lines are joined without separators, so a multi-line response loses its line
                // breaks, while a one-line token echo compares exactly as sent.
                try (final BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), StandardCharsets.UTF_8))) {
                    final StringBuilder response = new StringBuilder();
                    String responseLine;
                    while ((responseLine = reader.readLine()) != null) {
                        response.append(responseLine);
                    }
                    result = response.toString();
                }
            } finally {
                urlConnection.disconnect();
            }
            return result;
        } catch (Exception ex) {
            if (!backgroundJob)
                ServerTokenHelper.reportError(context, ex.toString());
            result = "ExampleHttpClientelpmaxEERROR:" + ex.getMessage();
            return result;
        }

    }
}
