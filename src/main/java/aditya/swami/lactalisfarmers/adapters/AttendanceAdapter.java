/*
 * Feeds a list view with one row per AttendanceRecord, showing its date, type and quantity plus an
 * upload badge. The list view calls getCount to size the list and getView for each visible row,
 * which reads the record at that position from the list handed to the constructor.
 */
package aditya.swami.lactalisfarmers.adapters;

import aditya.swami.lactalisfarmers.R;
import aditya.swami.lactalisfarmers.model.AttendanceRecord;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AttendanceAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<AttendanceRecord> items;


    public AttendanceAdapter(Context context, ArrayList<AttendanceRecord> items, Activity activity) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The row count is the list's size at the moment the list view asks.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer, not the record, so callers wanting the record
        // must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Rows scrolled off screen come back as convertView, so inflation happens only when there
        // is no view to reuse.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_attendance, null);
        }

        TextView dateTextView = (TextView) convertView.findViewById(R.id.list_monthly_tentative_tour_program_text_view_date);
        TextView quantityTextView = (TextView) convertView.findViewById(R.id.list_monthly_tentative_tour_program_text_view_qty);
        TextView statusTextView = (TextView) convertView.findViewById(R.id.list_monthly_tentative_tour_program_text_view_snf);
        TextView typeTextView = (TextView) convertView.findViewById(R.id.list_monthly_tentative_tour_program_text_view_type);


        dateTextView.setText(items.get(position).getDate());
        typeTextView.setText(items.get(position).getType());
        quantityTextView.setText(items.get(position).getQuantity());



        // An upload status of exactly 1 shows a green "Uploaded" badge, and any other value, such
        // as 0, shows a red "Pending" one. Both branches set text and colour, so a recycled row
        // never keeps the previous row's badge.
        if(items.get(position).getUploadStatus() ==1)
        {
            statusTextView.setText("Uploaded");
            statusTextView.setBackgroundResource(R.color.material_green_400);
        }
        else
        {
            statusTextView.setText("Pending");
            statusTextView.setBackgroundResource(R.color.material_red_400);
        }



        return convertView;
    }

}
