/*
 * Backs a ListView with a list of drawer items. Count and item are read straight from the list,
 * each id is the position, and getView fills one row layout per item. The list is held by
 * reference, not copied.
 */
package aditya.swami.lactalisfarmers.leftdrawer;

import aditya.swami.lactalisfarmers.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the side menu: the icon string shown by the icon view, then the title.
 */
public class DrawerAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<DrawerItem> items;

    public DrawerAdapter(Context context, ArrayList<DrawerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only when none is given is a new one inflated,
        // with attachToRoot false because the ListView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_navigation_drawer, parent, false);
        }
        TextView iconView = (TextView) convertView.findViewById(R.id.list_view_item_navigation_drawer_icon);
        TextView titleView = (TextView) convertView.findViewById(R.id.list_view_item_navigation_drawer_title);
        // getIcon returns an int, so this calls setText(int), which looks up a string resource;
        // the icon must be a string resource id or the lookup throws.
        iconView.setText(items.get(position).getIcon());
        titleView.setText(items.get(position).getTitle());
        return convertView;
    }
}
