package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import u1.i_2;
import u1.p_2;

/**
 * Stand-in for Firebase messaging's token source (a host service, not served by Maven Central): the
 * token is a random id issued once for this install and kept in the app's preferences.
 */
public final class FirebaseMessaging {
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    /** The messaging instance of the running application. */
    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(ActivityThread.currentApplication());
    }

    public p_2 getToken() {
        SharedPreferences preferences = context.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        i_2 source = new i_2();
        source.setResult(token);
        return source.a;
    }
}
