/*
 * Drives the farmer registration form on the splash screen through Robolectric and checks its
 * validation, its picture previews and its upload. The first test walks a table of steps and
 * presses submit before each field is filled, so every snackbar names the next field the form
 * checks. It then cancels and repeats a bank picture pick, submits, and compares the two picked
 * files with what the server received. The second test sets up a camera activity, a media content
 * provider and an output stream before asking for a capture. Both tests share the static
 * AppConfig.currentSession, which each one sets first.
 */
package aditya.swami.lactalisfarmers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aditya.swami.lactalisfarmers.model.User;
import aditya.swami.lactalisfarmers.util.AppConfig;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import dairy.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class CustomerRegistrationTest extends AppCase {

    @Test
    public void formChecksInOrderThenTheTwoPicturesAreSent() throws Exception {
        // The session is static state read by the screen, and the user id set here appears in the
        // info line below. Nothing else on the user is set, so the other part of that line reads
        // null.
        AppConfig.currentSession = new User();
        AppConfig.currentSession.setUserId("AN1001");
        SplashScreen splash = splashBackFrom(AppConfig.Screen.ReportFragment);
        assertEquals("AN1001, null", text(splash.getWindow().getDecorView(), R.id.text_view_info));

        // Each row holds a view id, the value to enter and the snackbar expected when submit is
        // pressed before that value is in place. Rows whose value ends in .jpg are upload buttons,
        // so the value is a picture file to pick rather than text. The mobile field appears twice:
        // the five-digit number passes the empty check but fails the validity check, so the next
        // row replaces it with ten digits.
        Object[][] steps = {
                {R.id.edit_text_farmer_code, "F2041", "Enter Farmer Code"},
                {R.id.edit_text_farmer_name, "Ramesh Jadhav", "Enter Farmer Name"},
                {R.id.edit_text_farmer_mobile, "98220", "Enter Farmer Mobile"},
                {R.id.edit_text_farmer_mobile, "9822012345", "Enter Farmer Valid Mobile"},
                {R.id.edit_text_farmer_address1, "At Post Wai", "Enter address 1"},
                {R.id.edit_text_farmer_address2, "Satara", "Enter address 2"},
                {R.id.edit_text_farmer_adhar, "4521 8876 1209", "Enter Addhar"},
                {R.id.button_upload_image_addhar, "adhar.jpg", "Upload Addhar Image"},
                {R.id.edit_text_farmer_bank_ac, "31245678901", "Enter Bank Account"},
                {R.id.edit_text_farmer_bank_ifsc, "SBIN0004567", "Enter Bank IFSC"},
                {R.id.button_upload_image_bank, "passbook.jpg", "Upload Bank Image"}};
        File[] pictures = new File[2];
        for (Object[] step : steps) {
            click(splash, R.id.button_submit);
            assertEquals(step[2], snackbar(splash));
            if (step[1].toString().endsWith(".jpg")) {
                click(splash, (Integer) step[0]);
                // The first picture picked goes to slot 0 and any later one to slot 1, so
                // adhar.jpg lands in slot 0 and passbook.jpg in slot 1, matching the names checked
                // at the end.
                pictures[pictures[0] == null ? 0 : 1] = pick(splash, step[1].toString());
            } else {
                type(splash, (Integer) step[0], step[1].toString());
            }
        }
        // a new pick that is cancelled clears the picture as it clears the preview
        click(splash, R.id.button_upload_image_bank);
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        click(splash, R.id.button_submit);
        assertEquals("Upload Bank Image", snackbar(splash));
        click(splash, R.id.button_upload_image_bank);
        // The bank picture is picked again, so slot 1 again holds the file that must reach the
        // server.
        pictures[1] = pick(splash, "passbook.jpg");
        assertTrue(((ImageView) splash.findViewById(R.id.imgView)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) splash.findViewById(R.id.imgBank)).getDrawable() instanceof BitmapDrawable);

        click(splash, R.id.button_submit);
        // Submitting shows a progress dialog, and waiting until it is gone means the toast and the
        // uploaded files exist before they are checked.
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Customer F2041 updated", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(Files.readAllBytes(pictures[0].toPath()), served("F2041_adhar.jpg"));
        // The bank picture is expected as F2041_pan.jpg, so each uploaded file name starts with
        // the farmer code.
        assertArrayEquals(Files.readAllBytes(pictures[1].toPath()), served("F2041_pan.jpg"));
    }

    @Test
    public void aCameraPhotoFillsItsPreviewAsAPickedPictureDoes() throws Exception {
        AppConfig.currentSession = new User();
        SplashScreen splash = splashBackFrom(AppConfig.Screen.ReportFragment);
        // Granting CAMERA and registering an activity for ACTION_IMAGE_CAPTURE lets the capture
        // intent resolve in the package manager.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Gallery is registered for the media authority and pointed through the static
        // Gallery.path at a cache file, while the stream registered for external image entry 1
        // writes into that same file.
        Robolectric.setupContentProvider(Gallery.class, "media");
        File photo = new File(app.getCacheDir(), "camera.jpg");
        Gallery.path = photo.getPath();
        shadowOf(app.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), new FileOutputStream(photo));

        click(splash, R.id.button_upload_image_bank_camera);
        Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // The 24 by 16 thumbnail travels in the data extra, so a preview 24 wide shows that it
        // came from this result.
        Bitmap thumbnail = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        idle();
        Drawable preview = ((ImageView) splash.findViewById(R.id.imgBank)).getDrawable();
        assertEquals(24, ((BitmapDrawable) preview).getBitmap().getWidth());
    }
}
