package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

/** Stand-in for the support library's notification helpers (not served by Maven Central). */
public final class NotificationCompat {
    /** The notification builder. */
    public static final class Builder {
        private static final int MAX_TEXT_LENGTH = 5120;

        public final Notification mNotification = new Notification();
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public int mColor;
        public PendingIntent mContentIntent;
        private final Context context;
        private final String channelId;
        private Uri sound;
        private boolean autoCancel;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
        }

        /** Cuts a title or text to the length a notification keeps. */
        public static CharSequence limitCharSequenceLength(CharSequence text) {
            return text != null && text.length() > MAX_TEXT_LENGTH ? text.subSequence(0, MAX_TEXT_LENGTH) : text;
        }

        public void setSound(Uri sound) {
            this.sound = sound;
        }

        public void setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
        }

        public Notification build() {
            return new Notification.Builder(context, channelId)
                    .setSmallIcon(mNotification.icon)
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setColor(mColor)
                    .setContentIntent(mContentIntent)
                    .setSound(sound)
                    .setAutoCancel(autoCancel)
                    .build();
        }
    }
}
