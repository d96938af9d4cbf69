package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for the support library's activity base (not served by Maven Central): a plain
 * Activity.
 */
public class AppCompatActivity extends Activity {
}
