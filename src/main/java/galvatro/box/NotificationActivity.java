package galvatro.box;

import android.os.BaseBundle;
import android.os.Bundle;

public class NotificationActivity extends LauncherActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        BaseBundle extras = getIntent().getExtras();

        // Any extras, even without "Url", go through launchWithUrl; a null URL then makes
        // MainActivity load the login page.
        if (extras != null) {
            // Si el Intent contiene datos, inicia la actividad correspondiente con los datos del Intent

            String stringUrl = extras.getString("Url");
            launchWithUrl(savedInstanceState, stringUrl);
        } else {
            // Si no hay datos en el Intent, inicia la actividad principal sin datos adicionales
            super.onCreate(savedInstanceState);
        }
    }
}
