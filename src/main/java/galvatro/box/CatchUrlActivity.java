package galvatro.box;

import android.net.Uri;
import android.os.Bundle;

/**
 * Only http and https links reach launchWithUrl; any other scheme, or no data, opens the main
 * screen with no URL.
 */
public class CatchUrlActivity extends LauncherActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Uri data = getIntent().getData();

        if (data != null && isWebScheme(data.getScheme())) {
            // Si el Intent contiene datos web, inicia la actividad correspondiente con los datos del Intent

            String stringUrl = data.toString();
            launchWithUrl(savedInstanceState, stringUrl);
        } else {
            // Si no hay datos en el Intent, inicia la actividad principal sin datos adicionales
            super.onCreate(savedInstanceState);
        }
    }

    private static boolean isWebScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
