// Stand-in for the Android host's part under Robolectric (see the class comment).
package dairy;

import static org.robolectric.Shadows.shadowOf;

import aditya.swami.lactalisfarmers.SplashScreen;
import aditya.swami.lactalisfarmers.api.ApiClient;
import aditya.swami.lactalisfarmers.util.AppConfig;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Android does on a device, for the start and the tests under Robolectric:
 * the app's server addresses pointed at the stand-in, activities started from the intents the app
 * sends, and the main looper run while the app waits for its servers.
 */
public class Host {
    public static final String[] PERMISSIONS = {
            "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE",
            "android.permission.RECEIVE_BOOT_COMPLETED", "android.permission.CAMERA"};

    /** Starts the stand-in on a free loopback port and points every server address of the app at it. */
    public static DairyServer startServer() throws IOException {
        DairyServer server = new DairyServer(new File("stubs/data"), 0);
        AppConfig.uploadUrl = AppConfig.defaultUploadUrl = AppConfig.fullUploadUrl = server.url() + "/CoreImageUploader";
        ApiClient.imageBaseUrl = server.url() + "/Datawarehouse/images/CustomerPortal/";
        SplashScreen.mastersUrl = server.url() + "/Topaz.svc/getFarmerAppMaster";
        return server;
    }

    /** Starts the activity of the next intent the app sent, as Android would, past permission requests. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper and the clock until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the app did not get there");
        }
    }

    /** The texts a view shows, depth first. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
