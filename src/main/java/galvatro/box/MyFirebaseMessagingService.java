/*
 * Handles push tokens and incoming messages. A new token is saved and registered at once. A
 * message that carries a notification, read directly or rebuilt from its raw extras, may send a
 * delivery acknowledgement to the server and post a system notification. Tapping the notification
 * opens NotificationActivity with the message data as extras, and that activity passes "Url" on to
 * MainActivity. The service reads two static fields of ServerTokenHelper: a message whose "Url"
 * matches lastUrl is not shown unless retryEnabled is false.
 */
package galvatro.box;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.ArrayMap;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Objects;

import santi.citius.R;

import app.webview.HttpRequestTask;
import app.webview.ServerTokenHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    // Called with a newly issued registration token
    @Override
    public final void onNewToken(String token)
    {
        ServerTokenHelper.saveSetting(this, "CurrentToken", token);
        ServerTokenHelper.registerTokenIfChanged(this);
    }

    // Called when a push message arrives
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage)
    {
        RemoteMessage.Notification notification = remoteMessage.notification;
        Bundle extras = remoteMessage.bundle;

        if (notification == null) {
            // A bundle with no notification that still holds notification parameters is turned
            // into a Notification and cached on the message.
            if (NotificationParams.isNotification(extras)) {
                notification = new RemoteMessage.Notification(new NotificationParams(extras));
                remoteMessage.notification = notification;
            }
        }

        if (notification != null) {
            // Prefers "google.message_id" and falls back to "message_id"; it may stay null and is
            // still copied into the extras.
            String messageId = extras.getString("google.message_id");
            if (messageId == null) {
                messageId = extras.getString("message_id");
            }

            // Build the data payload from the extras if not built yet.
            if (remoteMessage.data == null) {
                ArrayMap<String, String> dictionary = new ArrayMap<>();

                // Only String values are copied, and keys starting with "google." or "gcm." are
                // skipped along with "from", "message_type" and "collapse_key". For example, {Url,
                // google.sent_time, from} yields just {Url}.
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value instanceof String) {
                        // Skip reserved keys.
                        if (key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from") || key.equals("message_type") || key.equals("collapse_key")) {

                        } else {
                            dictionary.put(key, (String)value);
                        }
                    }
                }
                remoteMessage.data = dictionary;
            }
            ArrayMap<String, String> data = remoteMessage.data;

            String timestamp = data.getOrDefault("wb-t", null);
            String itemId = data.getOrDefault("wb-i", null);

            // The server is told of the delivery only when both "wb-t" and "wb-i" are present.
            // Both values are URL-encoded so they cannot break the query; for example, "a b&c"
            // becomes "a+b%26c". UTF-8 is always supported, so the catch blocks never run.
            if (timestamp != null && itemId != null) {
                try {
                    timestamp = URLEncoder.encode(timestamp, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                }
                try {
                    itemId = URLEncoder.encode(itemId, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                }
                AsyncTask httpRequestTask = new HttpRequestTask();
                // Runs the request off the main thread, passing the URL, this service as context,
                // and false.
                httpRequestTask.execute(
                        getString(R.string.GeneralDomain) + "/handlers/pushed.ashx?t=" + timestamp + "&i=" + itemId,
                        this,
                        false);
            }

            String targetUrl = data.getOrDefault("Url", null);

            // Check if the current url is the same as the message.
            boolean mustNotify = (ServerTokenHelper.lastUrl == null || targetUrl == null || !ServerTokenHelper.lastUrl.trim().equalsIgnoreCase(targetUrl.trim()));
            mustNotify = mustNotify || !ServerTokenHelper.retryEnabled;

            if (mustNotify) {

                Intent intent = new Intent(this, NotificationActivity.class);

                Bundle originalExtras = new Bundle();
                originalExtras.putString("google.message_id", messageId);
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    originalExtras.putString(entry.getKey(), entry.getValue());
                }

                intent.putExtras(originalExtras);

                // One pending intent per notification tag, updated with the newest message's extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, Objects.hashCode(notification.tag), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                String channelId = getString(R.string.channel_default_IdAndName);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
                // The builder's fields are set directly, and limitCharSequenceLength cuts the
                // title and body to the builder's maximum length.
                notificationBuilder.mNotification.icon = R.drawable.ic_stat_name;
                notificationBuilder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(notification.title);
                notificationBuilder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(notification.body);
                // Color.parseColor accepts forms like "#RRGGBB" and throws
                // IllegalArgumentException on a string it cannot read.
                if (notification.color != null)
                    notificationBuilder.mColor = Color.parseColor(notification.color);
                notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.mContentIntent = pendingIntent;

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (notificationManager != null) {
                    // The tag plus id 0 identify the notification, so a newer message with the
                    // same tag replaces the earlier one.
                    notificationManager.notify(notification.tag, 0, notificationBuilder.build());
                }
            }
        }
    }
}
