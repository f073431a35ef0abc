/*
 * Tests the login screen inside the side-menu activity. It covers the field checks in order, a
 * server login that stores the user and opens the customer portal, a refused login, and an offline
 * check against a stored session that covers today. It also covers the no-network message and the
 * forgot-password, password-eye and image-slider controls. The login helpers type both fields and
 * press the login button, while the tests share the test server and static AppConfig state such as
 * uploadCount and currentSession.
 */
package aditya.swami.lactalisfarmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aditya.swami.lactalisfarmers.dao.UserDao;
import aditya.swami.lactalisfarmers.leftdrawer.LeftMenusTravelActivity;
import aditya.swami.lactalisfarmers.model.User;
import aditya.swami.lactalisfarmers.util.AppConfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.daimajia.slider.library.SliderLayout;

import dairy.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LoginTest extends AppCase {

    /** The login screen as the side menu places it while a user is stored. */
    private LeftMenusTravelActivity withStoredUser(String loginDate) {
        LeftMenusTravelActivity main = main();
        // The user is stored after the activity has started, and drawer row 1 is then selected
        // with that user present.
        storeUser("AN1001", "milk@123", loginDate);
        drawer(main, 1);
        return main;
    }

    private LeftMenusTravelActivity login(String user, String password) {
        return login(main(), user, password);
    }

    private LeftMenusTravelActivity login(LeftMenusTravelActivity main, String user, String password) {
        type(main, R.id.fragment_user_login_edit_text_user_name, user);
        type(main, R.id.fragment_user_login_edit_text_password, password);
        click(main, R.id.fragment_user_login_button_login);
        return main;
    }

    @Test
    public void loginWithAUserOfTheServerStoresItAndOpensTheMainScreen() throws Exception {
        login("AN1001", "milk@123");
        // The wait ends once an activity start is queued.
        Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        User stored = new UserDao(app).getUser();
        assertEquals("AN1001", stored.getUserId());
        // The stored login date holds two days joined by a comma.
        assertEquals("20261214,20261215", stored.getLoginDate());
        LeftMenusTravelActivity next = Host.next(LeftMenusTravelActivity.class);
        assertEquals("Customer Portal", next.getSupportActionBar().getTitle());
    }

    @Test
    public void checksInOrderAndBlocksFromTheSecondUpload() throws Exception {
        LeftMenusTravelActivity main = login("", "");
        assertEquals("Enter User ID", snackbar(main));
        main = login("AN1001", "");
        assertEquals("Enter Password", snackbar(main));

        // Once uploadCount is 2, a login with valid fields shows no dialog or message and sends no
        // request.
        AppConfig.uploadCount = 2;
        main = login("AN1001", "milk@123");
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(snackbar(main));
        assertEquals(List.of(), server.requests);
    }

    @Test
    public void unknownUserIsNotStored() throws Exception {
        LeftMenusTravelActivity main = login("AN1001", "wrong");
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The wrong password costs one request and ends in this two-line message; nothing is
        // stored and no screen opens.
        assertEquals("Duplicate User\nplease contact head office", snackbar(main));
        assertEquals(1, server.requests.size());
        assertNull(new UserDao(app).getUser());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void storedSessionCoveringTodayIsCheckedOffline() {
        // The stored login date lists today among its days, so login can still be checked after
        // the server is stopped.
        LeftMenusTravelActivity main = withStoredUser("20260101," + new SimpleDateFormat("yyyyMMdd").format(new Date()));
        server.stop();
        // Offline, a user id other than the stored one is refused before the password is looked
        // at. an1001 then matches AN1001, so the id comparison ignores case and the wrong password
        // is what gets reported.
        assertEquals("Please Enter Valid USER ID", snackbar(login(main, "PR2002", "milk@123")));
        assertEquals("Please Enter Valid Password", snackbar(login(main, "an1001", "x")));
        login(main, "an1001", "milk@123");
        assertEquals(LeftMenusTravelActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkSaysSo() {
        // Clearing the active network makes the login report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("No Internet Connection", snackbar(login("AN1001", "milk@123")));
    }

    @Test
    public void forgotPasswordEyeAndSlider() {
        LeftMenusTravelActivity main = withStoredUser("");
        EditText password = main.findViewById(R.id.fragment_user_login_edit_text_password);
        // The stored user id is filled into the user field when the screen appears.
        assertEquals("AN1001", text(main.getWindow().getDecorView(), R.id.fragment_user_login_edit_text_user_name));

        click(main, R.id.fragment_user_login_linear_layout_visible_password);
        // The eye switches the password between plain text, with no transformation, and masked
        // text.
        assertNull(password.getTransformationMethod());
        click(main, R.id.fragment_user_login_linear_layout_visible_password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        type(main, R.id.fragment_user_login_edit_text_password, "secret");
        // Forgot password clears both fields, deletes the stored user and drops the session.
        click(main, R.id.fragment_student_login_linear_layout_forgot_password);
        assertEquals("", text(main.getWindow().getDecorView(), R.id.fragment_user_login_edit_text_user_name));
        assertEquals("", password.getText().toString());
        assertNull(new UserDao(app).getUser());
        assertNull(AppConfig.currentSession);

        SliderLayout slider = main.findViewById(R.id.home_img_slider);
        assertEquals(5, slider.getPagerIndicator().getChildCount());
    }
}
