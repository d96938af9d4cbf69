package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.api.internal.GoogleApiManager;

import java.util.function.Function;

/** Stand-in for the services client library's API base class (not served by Maven Central). */
public class GoogleApi {
    public final Context context;
    public final Api api;
    public final GoogleApiManager apiManager;
    public final Function<String, Exception> exceptionMapper;

    public GoogleApi(Context context, Api api, Settings settings) {
        this.context = context.getApplicationContext();
        this.api = api;
        this.apiManager = GoogleApiManager.getInstance(this.context);
        this.exceptionMapper = settings.exceptionMapper;
    }

    /** The API's settings. */
    public static final class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings(IllegalStateException::new);

        /** Turns the reason a call failed into the task's exception. */
        public final Function<String, Exception> exceptionMapper;

        public Settings(Function<String, Exception> exceptionMapper) {
            this.exceptionMapper = exceptionMapper;
        }
    }
}
