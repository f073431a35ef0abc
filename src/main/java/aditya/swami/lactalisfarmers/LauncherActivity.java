/*
 * Holds the app until its runtime permissions have been answered, then opens SplashScreen.
 * onCreate checks the list with hasPermissions. If every permission is granted it starts
 * SplashScreen and finishes at once; otherwise it asks for the whole list.
 * onRequestPermissionsResult then checks again and either asks once more or moves on to
 * SplashScreen.
 */
package aditya.swami.lactalisfarmers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class LauncherActivity extends AppCompatActivity {
    /**
     * All seven are requested in one call. INTERNET, ACCESS_NETWORK_STATE and
     * RECEIVE_BOOT_COMPLETED are install-time permissions, so checkSelfPermission reports them as
     * granted and only the others can lead to a prompt.
     */
    String[] permissions = new String[]{
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_PHONE_STATE",
            "android.permission.RECEIVE_BOOT_COMPLETED"
    };

    /**
     * Returns true without checking below API 23, or when context or the list is null. Otherwise
     * it returns false as soon as any permission is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        if (!hasPermissions(this, permissions)) {
            // onRequestPermissionsResult never checks request code 1, so any answer leads to the
            // full check again.
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            startActivity(new Intent(this, SplashScreen.class));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // This reads the activity's own field, not the permissions argument, so the full list is
        // checked again whatever grantResults holds.
        if (!hasPermissions(this, this.permissions)) {
            for (int x = 0; x < this.permissions.length; x++) {
                // Goes on to the splash, once, when the system will not show a rationale for a
                // refused permission.
                if (!hasPermissions(this, this.permissions[x]) && !ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[x])) {
                    startActivity(new Intent(this, SplashScreen.class));
                    finish();
                    return;
                }
            }
            // Each refused permission can still show a rationale at this point, so the whole list
            // is asked for again and this method runs again on the answer.
            ActivityCompat.requestPermissions(this, this.permissions, 1);
        } else {
            startActivity(new Intent(this, SplashScreen.class));
            finish();
        }
    }
}
