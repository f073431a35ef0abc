package aditya.swami.lactalisfarmers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aditya.swami.lactalisfarmers.model.User;
import aditya.swami.lactalisfarmers.util.AppConfig;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import dairy.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class CustomerRegistrationTest extends AppCase {

    @Test
    public void formChecksInOrderThenTheTwoPicturesAreSent() throws Exception {
        AppConfig.currentSession = new User();
        AppConfig.currentSession.setUserId("AN1001");
        SplashScreen splash = splashBackFrom(AppConfig.Screen.ReportFragment);
        assertEquals("AN1001, null", text(splash.getWindow().getDecorView(), R.id.text_view_info));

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
                pictures[pictures[0] == null ? 0 : 1] = pick(splash, step[1].toString());
            } else {
                type(splash, (Integer) step[0], step[1].toString());
            }
        }
        assertTrue(((ImageView) splash.findViewById(R.id.imgView)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) splash.findViewById(R.id.imgBank)).getDrawable() instanceof BitmapDrawable);

        click(splash, R.id.button_submit);
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals(Files.readAllBytes(pictures[0].toPath()), served("10001_adhar.jpeg"));
        assertArrayEquals(Files.readAllBytes(pictures[1].toPath()), served("10001_pan.png"));
    }
}
