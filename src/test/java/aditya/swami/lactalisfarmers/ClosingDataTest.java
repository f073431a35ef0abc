/*
 * Drives the two closing-data screens reached from the side menu's PM entry through the real
 * activity. One test checks the entry form: its default and capped date, the order of its field
 * checks, and cancel back to the menu. The other preloads pending uploads and checks their listing
 * and the date-range filter.
 */
package aditya.swami.lactalisfarmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aditya.swami.lactalisfarmers.data.entity.ClosingData;
import aditya.swami.lactalisfarmers.fragments.GetClosingDataFragment;
import aditya.swami.lactalisfarmers.fragments.InsertClosingDataFragment;
import aditya.swami.lactalisfarmers.fragments2.PmMenuFragment;
import aditya.swami.lactalisfarmers.leftdrawer.LeftMenusTravelActivity;
import aditya.swami.lactalisfarmers.util.AppConfig;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClosingDataTest extends AppCase {

    /**
     * Stores a user before building the activity, then opens drawer row 1, which shows the menu
     * fragment both tests start from.
     */
    private LeftMenusTravelActivity pmMenu() {
        storeUser("AN1001", "milk@123", "");
        LeftMenusTravelActivity main = main();
        drawer(main, 1);
        return main;
    }

    /**
     * The fragment currently in content_frame, the container the menu choices swap.
     */
    private static Fragment shown(LeftMenusTravelActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void insertClosingDataPicksNoLaterDayChecksInOrderAndCancelsToTheMenu() {
        LeftMenusTravelActivity main = pmMenu();
        click(main, R.id.linear_layout_insert_closing_data);
        assertTrue(shown(main) instanceof InsertClosingDataFragment);
        assertEquals(AppConfig.Screen.PMFragment, AppConfig.currentScreen);
        assertEquals("Insert Closing Data", main.getSupportActionBar().getTitle());
        View screen = main.getWindow().getDecorView();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(screen, R.id.fragment_user_login_edit_text_date));

        click(main, R.id.fragment_user_login_edit_text_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's max date is the moment it opened: not after now and less than 60000 ms, one
        // minute, before it, so no later day can be chosen.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        assertTrue(picker.getDatePicker().getMaxDate() > System.currentTimeMillis() - 60000);
        // Months count from 0 here, so month 0 shows as 01 in the field.
        picker.updateDate(2026, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2026-01-05", text(screen, R.id.fragment_user_login_edit_text_date));

        // Each pair is a field and the snackbar expected while that field is empty. The checks run
        // in this order, so each submit reports the first empty field, and typing 4.5 into it
        // moves the next submit on to the following check.
        Object[][] steps = {{R.id.edit_text_quantity, "please add quantity"}, {R.id.edit_text_fat, "please add fat"},
                {R.id.edit_text_snf, "please add snf"}, {R.id.edit_text_protein, "please add protein"}};
        for (Object[] step : steps) {
            click(main, R.id.submit);
            assertEquals(step[1], snackbar(main));
            type(main, (Integer) step[0], "4.5");
        }

        click(main, R.id.cancel);
        assertTrue(shown(main) instanceof PmMenuFragment);
        assertEquals(AppConfig.Screen.none, AppConfig.currentScreen);
    }

    @Test
    public void getClosingDataListsPendingUploadsAndChecksTheDateRange() {
        // These rows are added after the base setup resets the list and before the activity is
        // built, so they are what the screen lists.
        AppConfig.pendingUploads.add(new ClosingData("2026-12-01", "Cow", 12.5, 42, 525));
        AppConfig.pendingUploads.add(new ClosingData("2026-12-02", "Buffalo", 8, 55.5, 444));
        LeftMenusTravelActivity main = pmMenu();
        click(main, R.id.linear_layout_get_closing_data);
        assertTrue(shown(main) instanceof GetClosingDataFragment);
        assertEquals("Get Closing Data Report", main.getSupportActionBar().getTitle());
        ListView list = main.findViewById(R.id.fragment_request_from_user_list_view_total_request);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second entry. Numbers show as Java's double text, so 8 reads 8.0, 55.5
        // stays 55.5 and 444 reads 444.0.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2026-12-02 Buffalo 8.0 55.5 444.0", text(row, R.id.list_monthly_tentative_tour_program_text_view_date)
                + " " + text(row, R.id.list_monthly_tentative_tour_program_text_view_type)
                + " " + text(row, R.id.list_monthly_tentative_tour_program_text_view_qty)
                + " " + text(row, R.id.list_monthly_tentative_tour_program_text_view_rate)
                + " " + text(row, R.id.list_monthly_tentative_tour_program_text_view_amount));

        View filterPanel = main.findViewById(R.id.linear_layout_filter);
        assertEquals(View.GONE, filterPanel.getVisibility());
        click(main, R.id.filter);
        assertEquals(View.VISIBLE, filterPanel.getVisibility());
        click(main, R.id.cancel);
        assertEquals(View.GONE, filterPanel.getVisibility());
        // The toolbar's filter action opens the same panel as the filter button.
        shown(main).onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        assertEquals(View.VISIBLE, filterPanel.getVisibility());

        // A from date later than the to date is refused with a toast and the panel stays open; a
        // from date before it is accepted and the panel closes.
        type(main, R.id.fragment_user_login_edit_text_from_date, "2026-12-10");
        type(main, R.id.fragment_user_login_edit_text_date, "2026-12-01");
        click(main, R.id.refresh);
        assertEquals("चुकीचे इनपुट", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, filterPanel.getVisibility());
        type(main, R.id.fragment_user_login_edit_text_from_date, "2026-11-30");
        click(main, R.id.refresh);
        assertEquals(View.GONE, filterPanel.getVisibility());
    }
}
