/*
 * Tests two settings flows on SplashScreen. Delete-all removes the files in the PMPS folder, but
 * only after a Yes in a confirmation dialog, and then restarts at the splash. The date-setting
 * error screen opens the system date settings, and its Home button goes on to the main screen only
 * when both automatic time and automatic time zone are on.
 */
package aditya.swami.lactalisfarmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aditya.swami.lactalisfarmers.fragments2.DateSettingErrorFragment;
import aditya.swami.lactalisfarmers.leftdrawer.LeftMenusTravelActivity;
import aditya.swami.lactalisfarmers.util.AppConfig;

import android.os.Environment;
import android.provider.Settings;

import dairy.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class SettingsTest extends AppCase {

    @Test
    public void deleteAllEmptiesPmpsAfterAskingAndRestarts() throws Exception {
        // The PMPS folder under external storage is filled before the splash opens, so delete-all
        // has real files to remove: two files with different extensions.
        File pmps = new File(Environment.getExternalStorageDirectory(), "PMPS");
        pmps.mkdirs();
        File[] files = {new File(pmps, "upload1.jpg"), new File(pmps, "upload2.xml")};
        for (File file : files) {
            file.createNewFile();
        }
        SplashScreen splash = splashBackFrom(AppConfig.Screen.UpdateMasterFragment);

        click(splash, R.id.fragment_setting_linear_layout_delete_all);
        assertEquals("All data will get deleted\nDo you want to delete all data?",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.alert_message));
        // No must close the dialog and leave the files in place; only the first file is checked
        // here.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_message_no).performClick();
        assertTrue(files[0].exists());

        // The dialog is opened a second time because No closed the first one.
        click(splash, R.id.fragment_setting_linear_layout_delete_all);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_message_yes).performClick();
        assertFalse(files[0].exists() || files[1].exists());
        assertEquals("Data Deleted Successfully", snackbar(splash));
        assertTrue(splash.isFinishing());
        // Host.next skips permission-request intents and throws an AssertionError unless the next
        // started activity is SplashScreen, so this proves the app restarts from the splash after
        // deleting.
        Host.next(SplashScreen.class);
    }

    @Test
    public void dateSettingOpensSettingsAndHomeNeedsAutomaticDateAndZone() {
        SplashScreen splash = splashBackFrom(AppConfig.Screen.none);
        // commit() only queues the transaction, so the looper is idled before the fragment's views
        // are clicked.
        splash.getFragmentManager().beginTransaction().replace(R.id.frag_container, new DateSettingErrorFragment()).commit();
        idle();
        click(splash, R.id.fragment_login_error_linear_layout_date_setting);
        // The date-setting button must start the system date settings screen for a result.
        // getNextStartedActivityForResult takes that intent off Robolectric's queue, so it is not
        // mistaken for a later start.
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(splash).getNextStartedActivityForResult().intent.getAction());

        // Automatic time on but automatic zone off: Home must refuse with a snackbar and keep the
        // activity open.
        Settings.Global.putInt(splash.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(splash.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0);
        click(splash, R.id.fragment_login_error_linear_layout_home);
        assertEquals("please change date setting", snackbar(splash));
        assertFalse(splash.isFinishing());

        // With both settings set to 1, Home finishes the splash and starts
        // LeftMenusTravelActivity.
        Settings.Global.putInt(splash.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        click(splash, R.id.fragment_login_error_linear_layout_home);
        assertTrue(splash.isFinishing());
        Host.next(LeftMenusTravelActivity.class);
    }
}
