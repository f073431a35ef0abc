package aditya.swami.lactalisfarmers;

import static org.robolectric.Shadows.shadowOf;

import aditya.swami.lactalisfarmers.api.ApiClient;
import aditya.swami.lactalisfarmers.dao.UserDao;
import aditya.swami.lactalisfarmers.leftdrawer.LeftMenusTravelActivity;
import aditya.swami.lactalisfarmers.model.User;
import aditya.swami.lactalisfarmers.util.AppConfig;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dairy.DairyServer;
import dairy.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/** What every test of the app starts from: the stand-in running, the app's statics as at launch. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected DairyServer server;
    protected Application app;

    @Before
    public void startHost() throws IOException {
        // As in a new process: no Snackbar left queued by an earlier test's activity
        clearSnackbars();
        app = RuntimeEnvironment.getApplication();
        server = Host.startServer();
        AppConfig.currentScreen = null;
        AppConfig.currentSession = null;
        AppConfig.isLoggedIn = false;
        AppConfig.uploadCount = 0;
        AppConfig.pageIndex = 0;
        AppConfig.lastPageIndex = 0;
        AppConfig.pendingUploads = new ArrayList<>();
    }

    @After
    public void stopHost() {
        server.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The text of the Snackbar the activity shows, or null. It is then taken away, as its time out
     * would, so that the next one shows at once: the library keeps a waiting Snackbar only weakly.
     */
    protected static String snackbar(Activity activity) {
        idle();
        View text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (text == null) {
            return null;
        }
        View bar = text;
        while (((View) bar.getParent()).getId() != android.R.id.content) {
            bar = (View) bar.getParent();
        }
        ((ViewGroup) bar.getParent()).removeView(bar);
        clearSnackbars();
        return ((TextView) text).getText().toString();
    }

    private static void clearSnackbars() {
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppCase.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    protected User storeUser(String userId, String password, String loginDate) {
        User user = new User();
        user.setUserId(userId);
        user.setPassword(password);
        user.setLoginDate(loginDate);
        new UserDao(app).insertUser(user);
        return user;
    }

    /** The splash, with every permission granted, showing the fragment that back leads to from the given screen. */
    protected SplashScreen splashBackFrom(AppConfig.Screen screen) {
        shadowOf(app).grantPermissions(Host.PERMISSIONS);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AppConfig.currentScreen = screen;
        splash.onBackPressed();
        idle();
        return splash;
    }

    protected LeftMenusTravelActivity main() {
        return Robolectric.buildActivity(LeftMenusTravelActivity.class).setup().get();
    }

    /** The image the stand-in serves under the app's image address. */
    protected static byte[] served(String name) throws IOException {
        try (InputStream in = new URL(ApiClient.imageBaseUrl + name).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Clicks a row of the side menu; 0 is its header. */
    protected static void drawer(LeftMenusTravelActivity main, int position) {
        ListView list = main.findViewById(R.id.list_view);
        list.performItemClick(null, position, 0);
        idle();
    }

    /** Answers the gallery the activity opened with a picture file of the given name. */
    protected File pick(Activity activity, String name) throws IOException {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!Intent.ACTION_PICK.equals(request.getAction())) {
            throw new AssertionError("no gallery opened: " + request);
        }
        File picture = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(java.nio.file.Files.readAllBytes(new File("stubs/data/images/C101_ADHAR.png").toPath()));
            out.write(name.getBytes());
        }
        Gallery.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/" + name)));
        idle();
        return picture;
    }

    /** The gallery's provider: gives the picked picture's path in MediaStore's DATA column. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
