/*
 * Feeds a list view with one row per ClosingData entry, showing its date, type, quantity, rate and
 * amount. getCount sizes the list from the constructor's list, and getView fills each visible row
 * from the entry at that position, reusing a row view when the list view offers one.
 */
package aditya.swami.lactalisfarmers.adapters;

import aditya.swami.lactalisfarmers.R;
import aditya.swami.lactalisfarmers.data.entity.ClosingData;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ClosingDataAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<ClosingData> items;


    public ClosingDataAdapter(Context context, ArrayList<ClosingData> items, Activity activity) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer rather than the entry, so callers needing the
        // entry must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflate only when no recycled row is offered; the fields below are set on every call, so
        // a reused row shows the new entry's values and none of the old ones.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_closing_data, null);
        }

        TextView dateTextView = (TextView) convertView.findViewById(R.id.list_monthly_tentative_tour_program_text_view_date);
        TextView quantityTextView = (TextView) convertView.findViewById(R.id.list_monthly_tentative_tour_program_text_view_qty);
        TextView rateTextView = (TextView) convertView.findViewById(R.id.list_monthly_tentative_tour_program_text_view_rate);
        TextView amountTextView = (TextView) convertView.findViewById(R.id.list_monthly_tentative_tour_program_text_view_amount);
        TextView typeTextView = (TextView) convertView.findViewById(R.id.list_monthly_tentative_tour_program_text_view_type);


        dateTextView.setText(items.get(position).getDate());
        typeTextView.setText(items.get(position).getType());
        // Concatenation converts each value to its string form, so setText always receives text
        // whatever type the getter returns.
        quantityTextView.setText(items.get(position).getQuantity() + "");
        rateTextView.setText(items.get(position).getRate() + "");
        amountTextView.setText(items.get(position).getAmount() + "");





        return convertView;
    }

}
