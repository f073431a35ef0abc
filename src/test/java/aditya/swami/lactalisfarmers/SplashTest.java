/*
 * Runs SplashScreen against the DairyServer the tests reach as server and checks what the splash
 * does with its answers. A numeric masters result is stored in MyPrefs and sets
 * AppConfig.uploadCount, and a non-numeric one is stored nowhere. The upload URL falls back to the
 * default only when the masters URL cannot be connected to at all, not when it merely answers with
 * an error. The back key goes to a screen chosen by AppConfig.currentScreen, and from the menu it
 * asks before exiting.
 */
package aditya.swami.lactalisfarmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aditya.swami.lactalisfarmers.font.MaterialDesignIconsTextView;
import aditya.swami.lactalisfarmers.fragments2.CustomerRegistrationFragment;
import aditya.swami.lactalisfarmers.fragments2.SettingsFragment;
import aditya.swami.lactalisfarmers.leftdrawer.LeftMenusTravelActivity;
import aditya.swami.lactalisfarmers.model.User;
import aditya.swami.lactalisfarmers.util.AppConfig;
import aditya.swami.lactalisfarmers.view.KenBurnsView;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;

import dairy.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;

public class SplashTest extends AppCase {

    /**
     * Grants Host.PERMISSIONS before the activity is built, so no permission request interrupts
     * the start. A null animation leaves the extra out of the intent entirely.
     */
    private SplashScreen splash(String animation) {
        shadowOf(app).grantPermissions(Host.PERMISSIONS);
        Intent intent = new Intent(app, SplashScreen.class);
        if (animation != null) {
            intent.putExtra("com.csform.android.uiapptemplate.SplashScreensActivity", animation);
        }
        // setup() takes the activity through create, start and resume to visible, so its views
        // exist and have been laid out.
        return Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
    }

    @Test
    public void splashAnimatesFetchesMastersAndOpensTheMainScreen() throws Exception {
        SplashScreen splash = splash("Down + Ken Burns");
        MaterialDesignIconsTextView logo = splash.findViewById(R.id.logo);
        assertEquals(app.getResources().getColor(R.color.main_color_500), logo.getCurrentTextColor());
        KenBurnsView kenBurns = splash.findViewById(R.id.ken_burns_images);
        assertNotNull(kenBurns.getDrawable());
        // The view is drawn once onto a bitmap of its own size. A non-identity image matrix
        // afterwards shows that a transform was applied to the image.
        kenBurns.draw(new Canvas(Bitmap.createBitmap(kenBurns.getWidth(), kenBurns.getHeight(), Bitmap.Config.ARGB_8888)));
        assertFalse(kenBurns.getImageMatrix().isIdentity());

        SharedPreferences prefs = app.getSharedPreferences("MyPrefs", 0);
        // The masters arrive off the main thread, so waitFor polls the preference while running
        // the looper. With the masters this server answers, the stored value is "1", and the same
        // fetch sets uploadCount to 1.
        Host.waitFor(() -> prefs.getString("nameKey", null) != null);
        assertEquals("1", prefs.getString("nameKey", null));
        assertEquals(1, AppConfig.uploadCount);

        // Each poll also moves the main looper's clock 3 seconds ahead, so the splash's delay runs
        // out in test time. peekNextStartedActivity leaves the intent on the queue for Host.next
        // to take.
        Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        Host.next(LeftMenusTravelActivity.class);
    }

    @Test
    public void aMastersResultThatIsNoNumberIsNotKept() throws Exception {
        // The server answers getFarmerAppMaster with this shared masters object as it stands, so a
        // non-numeric result here changes only what this test receives.
        server.masters.addProperty("getPrabhatFarmerAppMasterResult", "two");
        splash(null);
        Host.waitFor(() -> server.requests.contains("/Topaz.svc/getFarmerAppMaster"));
        // Seeing the request on the server does not mean the app has handled the reply. The 300 ms
        // sleep lets the reply arrive, and idle() runs whatever the app posted to the main looper.
        Thread.sleep(300);
        idle();
        assertNull(app.getSharedPreferences("MyPrefs", 0).getString("nameKey", null));
        assertEquals(0, AppConfig.uploadCount);
    }

    @Test
    public void uploadUrlSwitchesOnlyWhenTheMastersServerCannotBeReached() throws Exception {
        // First phase: the server answers the unknown path with a 404. The server is reachable, so
        // no fallback is stored and uploadUrl stays equal to fullUploadUrl.
        AppConfig.defaultUploadUrl = server.url() + "/Default";
        SharedPreferences prefsUrl = app.getSharedPreferences("MyPrefsUrl", 0);
        SplashScreen.mastersUrl = server.url() + "/Topaz.svc/nothing";
        splash(null);
        Host.waitFor(() -> server.requests.contains("/Topaz.svc/nothing"));
        Thread.sleep(300);
        idle();
        assertNull(prefsUrl.getString("nameKeyUrl", null));
        assertEquals(AppConfig.fullUploadUrl, AppConfig.uploadUrl);

        // Binding to port 0 picks a free port, and the socket is closed at the end of the try
        // block. A connection to that port is then refused, which is the case that should switch
        // to defaultUploadUrl.
        try (ServerSocket closed = new ServerSocket(0)) {
            SplashScreen.mastersUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/Topaz.svc/getFarmerAppMaster";
        }
        splash(null);
        Host.waitFor(() -> prefsUrl.getString("nameKeyUrl", null) != null);
        assertEquals(AppConfig.defaultUploadUrl, prefsUrl.getString("nameKeyUrl", null));
        assertEquals(AppConfig.defaultUploadUrl, AppConfig.uploadUrl);
    }

    @Test
    public void backKeyLeadsByTheCurrentScreen() {
        SplashScreen splash = splash(null);
        // Routing needs a current session. From ReportFragment, back shows
        // CustomerRegistrationFragment and sets currentScreen to MenuFragment; from
        // UpdateMasterFragment, it shows SettingsFragment.
        AppConfig.currentSession = new User();
        AppConfig.currentScreen = AppConfig.Screen.ReportFragment;
        splash.onBackPressed();
        idle();
        assertTrue(splash.getFragmentManager().findFragmentById(R.id.frag_container) instanceof CustomerRegistrationFragment);
        assertEquals(AppConfig.Screen.MenuFragment, AppConfig.currentScreen);

        AppConfig.currentScreen = AppConfig.Screen.UpdateMasterFragment;
        splash.onBackPressed();
        idle();
        assertTrue(splash.getFragmentManager().findFragmentById(R.id.frag_container) instanceof SettingsFragment);

        // From MenuFragment, back asks before exiting. No must close the dialog and keep the
        // activity; a second back followed by Yes must finish it.
        AppConfig.currentScreen = AppConfig.Screen.MenuFragment;
        splash.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString());
        dialog.findViewById(R.id.alert_message_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(splash.isFinishing());
        splash.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_message_yes).performClick();
        assertTrue(splash.isFinishing());
    }
}
