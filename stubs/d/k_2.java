package d;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the support library's activity base (not served by Maven Central): a plain
 * Activity whose base result handlers hand on to the platform's.
 */
public class k_2 extends Activity {
    /** The base permission-result handler. */
    public void C(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The base activity-result handler. */
    public void m(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
