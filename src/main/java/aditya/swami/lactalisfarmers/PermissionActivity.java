/*
 * Shows the activity_permission layout and does nothing else; SplashScreen opens it when its
 * storage and camera check finds none of those three permissions granted.
 */
package aditya.swami.lactalisfarmers;

import android.app.Activity;
import android.os.Bundle;

public class PermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
    }
}
