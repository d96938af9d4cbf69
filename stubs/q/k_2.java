package q;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

/** Stand-in for the support library's notification builder (not served by Maven Central). */
public final class k_2 {
    private static final int MAX_TEXT_LENGTH = 5120;

    public final Notification s = new Notification();
    public CharSequence e;
    public CharSequence f;
    public int o;
    public PendingIntent g;
    private final Context context;
    private final String channelId;
    private Uri sound;
    private boolean autoCancel;

    public k_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Cuts a title or text to the length a notification keeps. */
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > MAX_TEXT_LENGTH ? text.subSequence(0, MAX_TEXT_LENGTH) : text;
    }

    public void e(Uri sound) {
        this.sound = sound;
    }

    public void c(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public Notification a() {
        return new Notification.Builder(context, channelId)
                .setSmallIcon(s.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setColor(o)
                .setContentIntent(g)
                .setSound(sound)
                .setAutoCancel(autoCancel)
                .build();
    }
}
