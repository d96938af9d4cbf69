package com.google.firebase.messaging;

import android.os.Bundle;
import android.util.ArrayMap;

/** Stand-in for Firebase messaging's message (not served by Maven Central), made from its Bundle. */
public final class RemoteMessage {
    public final Bundle bundle;
    /** The data map, filled by the receiver. */
    public ArrayMap<String, String> data;
    /** The notification, filled by the receiver. */
    public Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The message's notification part. */
    public static final class Notification {
        public final String title;
        public final String body;
        public final String tag;
        /** The colour as "#RRGGBB". */
        public final String color;

        public Notification(NotificationParams params) {
            this.title = params.getString("gcm.n.title");
            this.body = params.getString("gcm.n.body");
            this.tag = params.getString("gcm.n.tag");
            this.color = params.getString("gcm.n.color");
        }
    }
}
