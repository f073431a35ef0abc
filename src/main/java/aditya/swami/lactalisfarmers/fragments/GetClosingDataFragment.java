/*
 * Shows a report screen listing ClosingData entries from the shared AppConfig.pendingUploads list,
 * with a hidden filter panel holding a from-date, a to-date and a search field. onCreateView
 * inflates the layout, then binds views, wires listeners, loads the list and seeds both dates;
 * this order matters because the listeners and the loader dereference fields that bindViews sets.
 * The filter panel opens from the filter button or the options menu and closes from cancel or a
 * valid refresh. Both date pickers read and write the one shared calendar field, and maxCalendar
 * caps every picker.
 */
package aditya.swami.lactalisfarmers.fragments;

import aditya.swami.lactalisfarmers.R;
import aditya.swami.lactalisfarmers.adapters.ClosingDataAdapter;
import aditya.swami.lactalisfarmers.util.AppConfig;
import aditya.swami.lactalisfarmers.util.AppUtils;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class GetClosingDataFragment extends Fragment {

    /**
     * Holds the day a picker opens on and is written by both pickers, so picking a from-date also
     * becomes the starting point of the to-date picker and the other way round. It starts at the
     * moment the fragment is constructed.
     */
    final Calendar calendar = Calendar.getInstance();
    /**
     * Fixed at construction and used as the latest selectable moment in both pickers, so no day
     * after the fragment was created can be picked.
     */
    final Calendar maxCalendar = Calendar.getInstance();
    private ListView totalRequestList;
    private TextView filterInfoText;
    private EditText dateEditText;
    private EditText fromDateEditText;
    private EditText filterEditText;
    private View rootView;
    private Button refreshButton;
    private LinearLayout filterButton;
    private Button cancelButton;
    private LinearLayout searchLayout;
    private RelativeLayout filterLayout;
    private ClosingDataAdapter adapter;

    public GetClosingDataFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.about_us, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_get_closing_data, container, false);

        getActivity().setTitle("Get Closing Data Report");
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        bindViews();
        setListeners();
        filterInfoText.setText("No filter");
        // Runs once the list view is bound; initDates afterwards fills both date fields and hides
        // the filter panel.
        loadData(filterEditText.getText().toString().trim());
        initDates();
        return rootView;
    }

    private void loadData(final String searchString) {




        // Each call builds a fresh adapter over AppConfig.pendingUploads and attaches it, so the
        // list shows that shared list's contents at the time of the call. The adapter holds the
        // same list object rather than a copy.
        adapter = new ClosingDataAdapter(getActivity(), AppConfig.pendingUploads, getActivity());

        totalRequestList.setAdapter(adapter);






    }

    private void setListeners() {

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLayout.setVisibility(View.GONE);
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterLayout.setVisibility(View.VISIBLE);
            }
        });

        totalRequestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });

        // Searching hides the soft keyboard first and reloads with the trimmed search text,
        // leaving the filter panel as it is.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.hideKeyboard(getActivity());

                String search = filterEditText.getText().toString().trim();
                loadData(search);

            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the dashes turns a yyyy-MM-dd string into an eight-digit yyyyMMdd
                // number whose digits run from year down to day, so a larger number is always a
                // later day. parseInt throws if a field holds anything but that format's digits
                // and dashes.
                int toDate = Integer.parseInt(dateEditText.getText().toString().replace("-",""));
                int fromDate = Integer.parseInt(fromDateEditText.getText().toString().replace("-",""));

                // A from-date later than the to-date shows a toast and keeps the panel open; equal
                // dates pass.
                if(fromDate>toDate) {
                    Toast.makeText(getActivity(), "चुकीचे इनपुट", Toast.LENGTH_LONG).show();
                }
                else
                    {
                filterLayout.setVisibility(View.GONE);
                String search = filterEditText.getText().toString().trim();
                loadData(search);

            }
            }
        });
        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(getActivity());


                // Updates the shared calendar and writes the chosen day back as yyyy-MM-dd, the
                // format the refresh check parses. Locale.US keeps the digits ASCII, so parseInt
                // works whatever the device locale.
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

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


                // Opens on the calendar's current day, which is the last day picked in either
                // field, or the construction-time day before any pick.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),R.style.DialogTheme,date,calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
                datePickerDialog.show();

            }
        });
        fromDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(getActivity());


                // Works like the to-date listener but writes the from-date field; it also moves
                // the shared calendar.
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String dateString= new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
                        fromDateEditText.setText(dateString);
                    }

                };


                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),R.style.DialogTheme,date,calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
                datePickerDialog.show();

            }
        });

    }

    private void bindViews()
    {
        totalRequestList = (ListView) rootView.findViewById(R.id.fragment_request_from_user_list_view_total_request);
        refreshButton = (Button) rootView.findViewById(R.id.refresh);
        filterButton = (LinearLayout) rootView.findViewById(R.id.filter);
        cancelButton = (Button) rootView.findViewById(R.id.cancel);
        dateEditText = (EditText) rootView.findViewById(R.id.fragment_user_login_edit_text_date);
        fromDateEditText = (EditText) rootView.findViewById(R.id.fragment_user_login_edit_text_from_date);
        filterLayout = (RelativeLayout) rootView.findViewById(R.id.linear_layout_filter);
        filterEditText =(EditText) rootView.findViewById(R.id.filter_edit_text);
        searchLayout =(LinearLayout)rootView.findViewById(R.id.search);
        filterInfoText = (TextView)rootView.findViewById(R.id.filter_info_text_view);

    }
    private void initDates()
    {
        // Both fields start on the same day, so a refresh right away passes the from/to check.
        String dateString = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        dateEditText.setText(dateString);
        fromDateEditText.setText(dateString);
        // Keeps the filter panel closed after the first load.
        filterLayout.setVisibility(View.GONE);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_filter:
                // Shows the filter panel; the method still returns super's result rather than
                // true.
                filterLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


        return super.onOptionsItemSelected(item);
    }
}
