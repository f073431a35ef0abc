/*
 * Runs the customer document screen against the local test server. It searches by code, reads back
 * values, statuses, category and images, picks new pictures from the gallery, submits, and
 * searches again to see what the server now holds. The helpers wait on the server's request log
 * and the latest dialog because lookups and submits answer asynchronously. Each test starts from a
 * stored user and the main activity.
 */
package aditya.swami.lactalisfarmers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aditya.swami.lactalisfarmers.leftdrawer.LeftMenusTravelActivity;
import aditya.swami.lactalisfarmers.util.AppConfig;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import dairy.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class CustomerDataUpdateTest extends AppCase {

    private LeftMenusTravelActivity portal() {
        storeUser("AN1001", "milk@123", "");
        return main();
    }

    /** Searches a customer and waits for the answer: the update stage or a dialog. */
    private void search(LeftMenusTravelActivity main, String code) throws Exception {
        // The request count taken before the click lets the wait below tell this search's request
        // from earlier ones.
        int before = server.requests.size();
        type(main, R.id.edit_text_customer_code, code);
        click(main, R.id.button_check_customer_data);
        Host.waitFor(() -> server.requests.size() > before);
        // The lookup counts as finished once the latest dialog is no longer showing, or is one
        // with an alert message, as an unknown code gives.
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()
                || ShadowDialog.getLatestDialog().findViewById(R.id.alert_message) != null);
    }

    private void submit(LeftMenusTravelActivity main) throws Exception {
        click(main, R.id.button_submit_customer_data);
        Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.layout_success_text_view_info) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("Customer Updated Successfully", text(success.getWindow().getDecorView(), R.id.layout_success_text_view_info));
        // OK on the success dialog must take the screen back to the search stage.
        success.findViewById(R.id.progress_dialog_custom_button_ok).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_layout_find_customer).getVisibility());
    }

    /**
     * Checks a document status label's text and its color resource together.
     */
    private static void status(Activity main, int id, String text, int color) {
        TextView view = main.findViewById(id);
        assertEquals(text, view.getText().toString());
        assertEquals(main.getResources().getColor(color), view.getCurrentTextColor());
    }

    @Test
    public void searchPickAndSubmitChangeWhatTheNextSearchReturns() throws Exception {
        LeftMenusTravelActivity main = portal();
        search(main, "C101");
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_layout_update_customer).getVisibility());
        assertEquals("Customer - C101,Sunita Patil", text(main.getWindow().getDecorView(), R.id.text_view_customer_info));
        assertEquals("4521 8876 1209", text(main.getWindow().getDecorView(), R.id.edit_text_farmer_adhar));
        status(main, R.id.text_view_adhar, "Data Uploaded", R.color.material_green_500);
        status(main, R.id.text_view_pan, "Not Uploaded", R.color.material_red_500);
        Spinner category = main.findViewById(R.id.spin_other);
        assertEquals(1, category.getSelectedItemPosition());
        ImageView adhar = main.findViewById(R.id.imgAdhar);
        // The adhar preview loads asynchronously; 40 px is the width of the server's image for
        // this customer.
        Host.waitFor(() -> adhar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) adhar.getDrawable()).getBitmap().getWidth() == 40);

        click(main, R.id.button_upload_image_pan);
        // The picked file is named IMG_20.jpg but is stored under the customer's code and document
        // with its extension kept, as served("C101_PAN.jpg") checks below.
        File picture = pick(main, "IMG_20.jpg");
        assertTrue(((ImageView) main.findViewById(R.id.imgPan)).getDrawable() instanceof BitmapDrawable);
        type(main, R.id.edit_text_farmer_pan, "ABCPD1234E");
        category.setSelection(4);
        submit(main);

        search(main, "C101");
        status(main, R.id.text_view_pan, "Data Uploaded", R.color.material_green_500);
        // The submitted pan text and category come back from the server on the next search.
        assertEquals("ABCPD1234E", text(main.getWindow().getDecorView(), R.id.edit_text_farmer_pan));
        assertEquals(4, category.getSelectedItemPosition());
        assertArrayEquals(Files.readAllBytes(picture.toPath()), served("C101_PAN.jpg"));

        // nothing picked or typed for C101 goes to the next customer
        search(main, "C102");
        assertEquals("", text(main.getWindow().getDecorView(), R.id.edit_text_farmer_adhar));
        submit(main);
        search(main, "C102");
        status(main, R.id.text_view_pan, "Not Uploaded", R.color.material_red_500);
    }

    @Test
    public void emptyCodeUnknownCustomerAndTheReuploadQuestion() throws Exception {
        LeftMenusTravelActivity main = portal();
        click(main, R.id.button_check_customer_data);
        assertEquals("Enter Customer Code", snackbar(main));

        search(main, "C999");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No customer with code C999", text(dialog.getWindow().getDecorView(), R.id.alert_message));
        // The not-found alert offers only the yes button, which dismisses it.
        assertEquals(View.GONE, dialog.findViewById(R.id.alert_message_no).getVisibility());
        dialog.findViewById(R.id.alert_message_yes).performClick();

        search(main, "C101");
        click(main, R.id.button_upload_image_addhar);
        dialog = ShadowDialog.getLatestDialog();
        // An already uploaded document asks first: no leaves the gallery unopened, and yes opens
        // it.
        assertEquals("Data Already Uploaded\nDo you want to add again?", text(dialog.getWindow().getDecorView(), R.id.alert_message));
        dialog.findViewById(R.id.alert_message_no).performClick();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        click(main, R.id.button_upload_image_addhar);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_message_yes).performClick();
        pick(main, "IMG_1.jpeg");
    }

    @Test
    public void creditLimitFollowsTheUserCodeAndTheLastMatchWins() throws Exception {
        LeftMenusTravelActivity main = portal();
        // Each pair is a user code set on the live session and the CompanyCode the lookup request
        // must end with; X9 matches nothing and sends it empty.
        String[][] cases = {{"an1", "6000"}, {"TM5", "1000"}, {"PR-AN", "7000"}, {"X9", ""}};
        for (String[] userAndLimit : cases) {
            AppConfig.currentSession.setUserId(userAndLimit[0]);
            search(main, "C101");
            // The server records each request as text, so the last entry is this search's.
            String sent = server.requests.get(server.requests.size() - 1);
            assertTrue(sent, sent.endsWith("UserCode=" + userAndLimit[0] + "&CustomerCode=C101&CompanyCode=" + userAndLimit[1]));
        }
    }

    @Test
    public void pickedDocumentsGetCodeSuffixAndExtensionAndARepickClearsThePreview() throws Exception {
        LeftMenusTravelActivity main = portal();
        search(main, "C101");
        click(main, R.id.button_upload_image_addhar);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_message_yes).performClick();
        File adhar = pick(main, "IMG_1.jpeg");
        ImageView gstPreview = main.findViewById(R.id.imgGST);
        click(main, R.id.button_upload_image_gst);
        // pick writes the base picture followed by the file name, so every picked file differs and
        // the byte comparisons below can tell them apart. The preview decodes the picture, which
        // is 40 px wide.
        pick(main, "scan.PNG");
        assertEquals(40, ((BitmapDrawable) gstPreview.getDrawable()).getBitmap().getWidth());
        click(main, R.id.button_upload_image_gst);
        // Reopening the gallery for the same document swaps the preview to a 96 px bitmap before
        // any answer arrives.
        assertEquals(96, ((BitmapDrawable) gstPreview.getDrawable()).getBitmap().getWidth());
        // A name with two dots keeps only what follows the last one: scan.v2.PNG is served as
        // C101_GST.PNG, with the extension's case kept.
        File gst = pick(main, "scan.v2.PNG");
        // a pick that is cancelled sends no file for that document
        click(main, R.id.button_upload_image_pan);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        submit(main);

        assertArrayEquals(Files.readAllBytes(adhar.toPath()), served("C101_ADHAR.jpeg"));
        assertArrayEquals(Files.readAllBytes(gst.toPath()), served("C101_GST.PNG"));
        search(main, "C101");
        // Submitting the picked gst file turns its status to uploaded on the next search.
        status(main, R.id.text_view_gst, "Data Uploaded", R.color.material_green_500);
    }
}
