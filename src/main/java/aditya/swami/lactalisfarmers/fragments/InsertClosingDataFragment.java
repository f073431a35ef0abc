/*
 * Shows a form for entering a day's closing data: a date plus quantity, fat, snf and protein
 * fields. onCreateView inflates the layout, binds the views, wires listeners and then seeds the
 * date field, so every field is set before any listener or initDate uses it. Submit hides the
 * keyboard and runs validateInputs, which reports the first empty field in a snackbar; cancel
 * resets AppConfig.currentScreen and replaces the content frame with PmMenuFragment. The date
 * picker reads and writes the calendar field and is capped by maxCalendar.
 */
package aditya.swami.lactalisfarmers.fragments;

import aditya.swami.lactalisfarmers.R;
import aditya.swami.lactalisfarmers.fragments2.PmMenuFragment;
import aditya.swami.lactalisfarmers.util.AppConfig;
import aditya.swami.lactalisfarmers.util.AppUtils;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class InsertClosingDataFragment extends Fragment {

    /**
     * Starting day for the picker and the day written into the date field; each pick updates it,
     * so the next opening starts on the last chosen day.
     */
    final Calendar calendar = Calendar.getInstance();
    /**
     * Captured at construction and used as the picker's latest selectable moment, so days after
     * the fragment was created can't be chosen.
     */
    final Calendar maxCalendar = Calendar.getInstance();
    private EditText dateEditText;
    private EditText quantityEditText;
    private EditText fatEditText;
    private EditText snfEditText;
    private EditText proteinEditText;
    private Button submitButton;
    private Button cancelButton;
    private View rootView;


    public InsertClosingDataFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.outstanding, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_insert_closing_data, container, false);
        getActivity().setTitle("Insert Closing Data");
        // Required for onCreateOptionsMenu to be called and the outstanding menu to be inflated.
        setHasOptionsMenu(true);
        bindViews();
        setListeners();
        initDate();

        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; every selection goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void bindViews() {
        dateEditText = (EditText) rootView.findViewById(R.id.fragment_user_login_edit_text_date);
        quantityEditText = (EditText) rootView.findViewById(R.id.edit_text_quantity);
        fatEditText = (EditText) rootView.findViewById(R.id.edit_text_fat);
        snfEditText = (EditText) rootView.findViewById(R.id.edit_text_snf);
        proteinEditText = (EditText) rootView.findViewById(R.id.edit_text_protein);
        submitButton = (Button) rootView.findViewById(R.id.submit);
        cancelButton = (Button) rootView.findViewById(R.id.cancel);

    }

    private void setListeners() {
        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(getActivity());


                // Writes the pick as yyyy-MM-dd with Locale.US digits, the same format initDate
                // uses.
                DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String dateString= new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
                        dateEditText.setText(dateString);
                    }

                };


                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),R.style.DialogTheme,d,calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
                datePickerDialog.show();

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(getActivity());
                // Submitting runs validation, which shows a snackbar naming the first empty field.
                validateInputs();
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen marker is cleared before the fragments swap, so code that reads
                // AppConfig.currentScreen sees none once the menu shows.
                AppConfig.currentScreen = AppConfig.Screen.none;
                Fragment fragment = new PmMenuFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace removes this fragment from content_frame, and since nothing is added to
                // the back stack, Back does not return to the form.
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();
            }
        });

    }

    private void initDate()
    {
        // calendar still holds the construction time here, so the field starts on the current day.
        String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        dateEditText.setText(dateString);
    }
    private boolean validateInputs()
    {
        // Checks run in the order quantity, fat, snf, protein and stop at the first empty field,
        // so one message shows per press. Text isn't trimmed, so a field holding only spaces
        // passes. Returns true only when all four fields have text.
        if(quantityEditText.getText().toString().isEmpty())
        {
            // getView is non-null here because this runs from a click on the inflated layout.
            Snackbar.make(getView(),"please add quantity",Snackbar.LENGTH_SHORT).show();
            return false;
        }
        else if(fatEditText.getText().toString().isEmpty())
        {

            Snackbar.make(getView(),"please add fat",Snackbar.LENGTH_SHORT).show();
            return false;

        }
        else if(snfEditText.getText().toString().isEmpty())
        {
            Snackbar.make(getView(),"please add snf",Snackbar.LENGTH_SHORT).show();
            return false;

        }
        else if(proteinEditText.getText().toString().isEmpty())
        {
            Snackbar.make(getView(),"please add protein",Snackbar.LENGTH_SHORT).show();
            return false;

        }
        else
            return true;

    }
}
