/*
 * Tests the start of the app, where runtime permissions are checked before the splash screen
 * opens. The launcher finishes at once when every permission is granted. After refusals it keeps
 * waiting while a rationale is still due, then moves on to the splash exactly once. Further tests
 * cover the splash screen sending the user to PermissionActivity and how
 * LauncherActivity.hasPermissions treats null input.
 */
package aditya.swami.lactalisfarmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import dairy.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class LaunchTest extends AppCase {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Test
    public void allPermissionsGrantedOpensTheSplash() {
        shadowOf(app).grantPermissions(Host.PERMISSIONS);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        Host.next(SplashScreen.class);
    }

    /** The system's answer to the open request, which ends that request first. */
    private static void answer(LauncherActivity launcher, String[] asked, int[] results) {
        ReflectionHelpers.setField(launcher, "mHasCurrentPermissionsRequest", false);
        launcher.onRequestPermissionsResult(1, asked, results);
    }

    @Test
    public void refusedPermissionsGoOnOnceOnlyWithoutARationale() {
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.RECEIVE_BOOT_COMPLETED");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        // Every answer below reuses this seven-entry list with every entry denied.
        assertEquals(7, asked.length);
        int[] refused = new int[7];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);

        for (String permission : asked) {
            // A rationale is marked as due for each permission still missing, so the first refusal
            // leaves the launcher open.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, !LauncherActivity.hasPermissions(app, permission));
        }
        answer(launcher, asked, refused);
        assertFalse(launcher.isFinishing());

        // Clearing the rationale for storage alone, with the others still due, is enough for the
        // second refusal to finish the launcher.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        answer(launcher, asked, refused);
        assertTrue(launcher.isFinishing());
        int splashes = 0;
        // Drains every started intent and counts the ones aimed at SplashScreen; a count of one
        // shows that the refused path moves on only once.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            splashes += started.getComponent() != null && started.getComponent().getClassName().equals(SplashScreen.class.getName()) ? 1 : 0;
        }
        assertEquals(1, splashes);
    }

    @Test
    public void splashAsksForPermissionsOnlyWhenStorageAndCameraAreAllRefused() {
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        // With neither storage nor camera granted, the splash screen forwards to
        // PermissionActivity.
        Robolectric.buildActivity(SplashScreen.class).setup();
        Host.next(PermissionActivity.class);

        shadowOf(app).grantPermissions("android.permission.CAMERA");
        // Granting camera alone is enough to stop that, so no activity is started.
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void hasPermissionsPassesWithoutContextOrListAndFailsOnAnyMissing() {
        // A null context passes whatever the list, and a null list passes for any context; with
        // both present, a single ungranted entry fails the whole check.
        assertTrue(LauncherActivity.hasPermissions(null, STORAGE));
        assertTrue(LauncherActivity.hasPermissions(app, (String[]) null));
        shadowOf(app).grantPermissions("android.permission.INTERNET");
        assertTrue(LauncherActivity.hasPermissions(app, "android.permission.INTERNET"));
        assertFalse(LauncherActivity.hasPermissions(app, "android.permission.INTERNET", STORAGE));
    }
}
