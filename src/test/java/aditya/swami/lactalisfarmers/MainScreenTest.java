/*
 * Tests the side-menu activity: which screen, title and drawer rows a new or a stored user gets,
 * and how the back key behaves. From a nested screen back returns to its menu, and at the top it
 * shows a hint and opens the drawer. It also checks what each drawer row does, including logout
 * and the exit dialog. The rows, shown and title helpers read the drawer list, the fragment in the
 * content frame and the action bar title, and each test calls them after acting through drawer,
 * click or back.
 */
package aditya.swami.lactalisfarmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aditya.swami.lactalisfarmers.dao.UserDao;
import aditya.swami.lactalisfarmers.fragments.InsertClosingDataFragment;
import aditya.swami.lactalisfarmers.fragments2.AboutUsFragment;
import aditya.swami.lactalisfarmers.fragments2.CustomerDataUpdateFragment;
import aditya.swami.lactalisfarmers.fragments2.LoginFragment;
import aditya.swami.lactalisfarmers.fragments2.PmMenuFragment;
import aditya.swami.lactalisfarmers.leftdrawer.LeftMenusTravelActivity;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import dairy.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MainScreenTest extends AppCase {

    private static List<String> rows(LeftMenusTravelActivity main) {
        ListView list = main.findViewById(R.id.list_view);
        List<String> rows = new ArrayList<>();
        // Position 0 is skipped, so list indexes run one behind drawer numbers: rows(main).get(3)
        // is the row that drawer(main, 4) selects. Each entry joins icon text and title with a
        // space, as in Login Exit.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.list_view_item_navigation_drawer_icon) + " " + text(row, R.id.list_view_item_navigation_drawer_title));
        }
        return rows;
    }

    private static Fragment shown(LeftMenusTravelActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String title(LeftMenusTravelActivity main) {
        return main.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void newUserGetsTheLoginAndTheDeviceIdIsSent() throws Exception {
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        // Granting READ_PHONE_STATE and setting a device id give the activity an id to read and
        // send.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        LeftMenusTravelActivity main = main();
        assertEquals("Login", title(main));
        assertTrue(shown(main) instanceof LoginFragment);
        // A new user sees Login and Exit as rows 4 and 5, both with the Login icon text.
        assertEquals(List.of("⌂ Milk Data", "⌂ News", "⌂ About Us", "Login Login", "Login Exit"), rows(main));
        // The id reaches the server in the background, so the test waits until one is recorded.
        Host.waitFor(() -> !server.deviceIds.isEmpty());
        assertEquals(List.of("356938035643809"), server.deviceIds);
    }

    @Test
    public void storedUserGetsTheCustomerPortalAndLogout() {
        storeUser("AN1001", "milk@123", "");
        LeftMenusTravelActivity main = main();
        assertEquals("Customer Portal", title(main));
        assertTrue(shown(main) instanceof CustomerDataUpdateFragment);
        // With a stored user, row 4 reads Logout instead of Login.
        assertEquals("Login Logout", rows(main).get(3));
    }

    @Test
    public void backGivesTheHintAndDrawerAndLeavesPmScreensForTheMenu() {
        storeUser("AN1001", "milk@123", "");
        LeftMenusTravelActivity main = main();
        drawer(main, 1);
        click(main, R.id.linear_layout_insert_closing_data);
        assertTrue(shown(main) instanceof InsertClosingDataFragment);
        // Back from a screen opened off the milk data menu returns to that menu instead of leaving
        // the activity.
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof PmMenuFragment);

        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        // Back on the menu itself shows the exit hint and sets the drawer opening.
        main.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        View screen = main.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the window and advancing the main looper 50 ms at a time, 30 times, gives the
        // drawer 1.5 s to finish opening.
        for (int i = 0; i < 30; i++) {
            screen.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(drawerLayout.isDrawerOpen(main.findViewById(R.id.list_view)));
        // With the drawer open, the title reads Menu.
        assertEquals("Menu", title(main));
    }

    @Test
    public void drawerRowsOfALoggedInUser() {
        storeUser("AN1001", "milk@123", "");
        LeftMenusTravelActivity main = main();
        drawer(main, 1);
        assertTrue(shown(main) instanceof PmMenuFragment);
        // Rows 1 to 3 show PmMenuFragment, CustomerDataUpdateFragment and AboutUsFragment under
        // the titles Milk Data, News and About Us.
        assertEquals("Milk Data", title(main));
        drawer(main, 2);
        assertTrue(shown(main) instanceof CustomerDataUpdateFragment);
        assertEquals("News", title(main));
        drawer(main, 3);
        assertTrue(shown(main) instanceof AboutUsFragment);
        assertEquals("About Us", title(main));

        // Row 5 asks before exiting; No closes the dialog and leaves the activity and its title as
        // they were.
        drawer(main, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", text(dialog.getWindow().getDecorView(), R.id.alert_message));
        dialog.findViewById(R.id.alert_message_no).performClick();
        assertEquals("About Us", title(main));
        assertFalse(main.isFinishing());

        // Row 4 for a logged-in user logs out: it deletes the stored user and starts
        // LauncherActivity.
        drawer(main, 4);
        assertNull(new UserDao(app).getUser());
        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        drawer(main, 5);
        // Yes in a fresh exit dialog finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_message_yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerRowsWithoutALoginOpenTheLogin() {
        LeftMenusTravelActivity main = main();
        // Without a stored user, even the About Us row opens the login screen under the Login
        // title.
        drawer(main, 3);
        assertTrue(shown(main) instanceof LoginFragment);
        assertEquals("Login", title(main));
    }
}
