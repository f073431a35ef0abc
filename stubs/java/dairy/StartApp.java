// The start of the app under Robolectric against the stand-in server (see the class comment).
package dairy;

import static org.robolectric.Shadows.shadowOf;

import aditya.swami.lactalisfarmers.LauncherActivity;
import aditya.swami.lactalisfarmers.SplashScreen;
import aditya.swami.lactalisfarmers.leftdrawer.LeftMenusTravelActivity;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (stubs/start): the app under Robolectric, its host here, against the stand-in. Opens
 * the launcher with its permissions granted, lets the splash run its delay, and prints the screen
 * it reached, saving it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        DairyServer server = Host.startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Host.PERMISSIONS);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Host.next(SplashScreen.class);
        Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        LeftMenusTravelActivity main = Host.next(LeftMenusTravelActivity.class);
        View screen = main.getWindow().getDecorView();
        System.out.println("Screen: " + main.getClass().getSimpleName() + " - " + main.getSupportActionBar().getTitle());
        System.out.println("Shows: " + Host.texts(main.findViewById(aditya.swami.lactalisfarmers.R.id.content_frame)));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
