/*
 * Exercises the app's local SQLite records and two helpers. UserDao stores and deletes the
 * logged-in user. FarmerDao reads farmer rows, filters them by upload status and date, and updates
 * them. AttendanceAdapter labels and colours each row by upload status. AppUtils.readXmlTagValue
 * pulls one tag's text out of a SOAP reply.
 */
package aditya.swami.lactalisfarmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import aditya.swami.lactalisfarmers.adapters.AttendanceAdapter;
import aditya.swami.lactalisfarmers.dao.FarmerDao;
import aditya.swami.lactalisfarmers.dao.UserDao;
import aditya.swami.lactalisfarmers.model.AttendanceRecord;
import aditya.swami.lactalisfarmers.model.User;
import aditya.swami.lactalisfarmers.util.AppUtils;

import android.content.ContentValues;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class LocalRecordsTest extends AppCase {

    @Test
    public void usersAreStoredReadAndDeleted() {
        UserDao users = new UserDao(app);
        // An empty table gives null rather than an empty user, and deleting nothing reports false.
        assertNull(users.getUser());
        assertFalse(users.deleteAllUsers());
        User user = storeUser("AN1001", "milk@123", "20261214");
        // Both version fields are set before the insert but the appVersion reads back as 0, so the
        // stored row does not keep it.
        user.setAppVersion(3);
        user.setLatestAppVersion(4);
        users.insertUser(user);

        User first = users.getUser();
        // The id comes from the database, so it is positive only on the user read back.
        assertTrue(first.getId() > 0);
        assertEquals("AN1001", first.getUserId());
        assertEquals("milk@123", first.getPassword());
        assertEquals("20261214", first.getLoginDate());
        assertEquals(0, first.getAppVersion());
        assertTrue(users.deleteAllUsers());
        assertNull(users.getUser());
    }

    /**
     * Inserts straight into the DAO's table with only date, code and upload status, so each test
     * decides exactly those three columns.
     */
    private static void farmer(FarmerDao farmers, String code, int status, String date) {
        ContentValues row = new ContentValues();
        row.put(AppUtils.currentDateKey, date);
        row.put(AppUtils.farmerCodeKey, code);
        row.put(AppUtils.uploadStatusKey, status);
        farmers.getWritableDatabase().insert(farmers.getFarmerTableName(), null, row);
    }

    private static List<String> codes(List<AttendanceRecord> records) {
        List<String> codes = new ArrayList<>();
        for (AttendanceRecord record : records) {
            codes.add(record.getFarmerCode());
        }
        return codes;
    }

    @Test
    public void farmersAreReadFilteredByStatusAndDateAndUpdated() {
        FarmerDao farmers = new FarmerDao(app);
        // With no rows, getAllFarmers returns null, not an empty list.
        assertNull(farmers.getAllFarmers());
        farmer(farmers, "F1", 0, "2025-12-31 08:00");
        farmer(farmers, "F2", 1, "2026-01-02 08:00");
        farmer(farmers, "F3", 2, "2026-03-01 08:00");

        assertEquals(List.of("F1", "F2", "F3"), codes(farmers.getAllFarmers()));
        // Under status 1, F1 (status 0) and F2 (status 1) pass and F3 (status 2) does not; empty
        // date bounds leave the range open.
        assertEquals(List.of("F1", "F2"), codes(farmers.getFarmersFiltered(1, "", "")));
        assertEquals(List.of("F1", "F2"), codes(farmers.getFarmersFiltered(1, "2000-01-01", "2999-12-31")));
        // An end bound earlier than every row gives an empty list, not null.
        assertEquals(List.of(), codes(farmers.getFarmersFiltered(2, "", "2000-01-01")));
        // Only F1, stored at 2025-12-31 08:00, falls between 2025-12-30 and 2026-01-01.
        assertEquals(List.of("F1"), codes(farmers.getFarmersFiltered(2, "2025-12-30", "2026-01-01")));
        // An empty end bound leaves the range open upward, so F2 and F3, both after 2026-01-01,
        // pass.
        assertEquals(List.of("F2", "F3"), codes(farmers.getFarmersFiltered(2, "2026-01-01", "")));

        AttendanceRecord second = farmers.getAllFarmers().get(1);
        second.setFarmerName("Sunita Patil");
        second.setUploadStatus(0);
        // The update reports one changed row; with F2 now at status 0, filter 0 finds both F1 and
        // F2.
        assertEquals(1, farmers.updateFarmer(second));
        assertEquals(List.of("F1", "F2"), codes(farmers.getFarmersFiltered(0, "", "")));
        assertEquals("Sunita Patil", farmers.getAllFarmers().get(1).getFarmerName());
        second.setId(99);
        // An id that matches no row gives -1 rather than 0.
        assertEquals(-1, farmers.updateFarmer(second));
    }

    @Test
    public void attendanceRowsShowUploadedOrPending() {
        AttendanceRecord uploaded = new AttendanceRecord();
        uploaded.setUploadStatus(1);
        AttendanceRecord pending = new AttendanceRecord();
        pending.setUploadStatus(2);
        ArrayList<AttendanceRecord> rows = new ArrayList<>(List.of(uploaded, pending));
        AttendanceAdapter adapter = new AttendanceAdapter(app, rows, null);
        FrameLayout parent = new FrameLayout(app);

        TextView first = adapter.getView(0, null, parent).findViewById(R.id.list_monthly_tentative_tour_program_text_view_snf);
        // Status 1 shows Uploaded on green, and status 2 shows Pending on red.
        assertEquals("Uploaded", first.getText().toString());
        assertEquals(app.getColor(R.color.material_green_400), ((ColorDrawable) first.getBackground()).getColor());
        // The first row's view is passed back as convertView, so this also checks that a reused
        // row gets a new label and colour.
        TextView second = adapter.getView(1, (android.view.View) first.getParent(), parent).findViewById(R.id.list_monthly_tentative_tour_program_text_view_snf);
        assertEquals("Pending", second.getText().toString());
        assertEquals(app.getColor(R.color.material_red_400), ((ColorDrawable) second.getBackground()).getColor());
    }

    @Test
    public void readXmlTagValueGivesTheFirstMatchingTagsText() {
        String xml = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<Result><Status>OK</Status><status>second</status></Result></soap:Body></soap:Envelope>";
        // STATUS matches Status, so case is ignored and the soap prefix plays no part; the first
        // match wins, giving OK rather than second.
        assertEquals("OK", AppUtils.readXmlTagValue(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "STATUS"));
        // An absent tag gives an empty string, and so does input that ends before the document
        // closes.
        assertEquals("", AppUtils.readXmlTagValue(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), "Missing"));
        assertEquals("", AppUtils.readXmlTagValue(new ByteArrayInputStream("<a><b>".getBytes(StandardCharsets.UTF_8)), "c"));
    }
}
