/*
 * Starts MainActivity on each launch and hands it an optional link under a null extra key.
 * Subclasses choose between the plain onCreate, which passes no link, and launchWithUrl.
 */
package galvatro.box;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class LauncherActivity extends AppCompatActivity {

    public final void launchWithUrl(Bundle savedInstanceState, String stringUrl) {
        // This calls the base onCreate directly rather than the override below, so MainActivity is
        // started only once.
        super.onCreate(savedInstanceState);
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra(null, stringUrl);
        startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra(null, (String) null);
        startActivity(i);
    }
}
