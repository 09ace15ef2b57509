/*
 * Fills drawer rows from a list of NavDrawerItem, each row showing an icon resource, a title and
 * an optional counter. getView reuses the view passed in when there is one and otherwise inflates
 * drawer_list_item. The counter's visibility is set on every bind, which matters because reused
 * rows carry the previous row's state.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.NavDrawerItem;

public class NavDrawerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NavDrawerItem> items;

    public NavDrawerAdapter(Context context, ArrayList<NavDrawerItem> items) {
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
        // Ids equal positions and change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with no parent, so the root element's layout parameters from
            // the XML are not resolved against the list.
            convertView = inflater.inflate(R.layout.drawer_list_item, null);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
        TextView txtCount = (TextView) convertView.findViewById(R.id.counter);
        icon.setImageResource(items.get(position).getIcon());
        txtTitle.setText(items.get(position).getTitle());
        // Displaying count
        // Check whether it set visible or not
        if(items.get(position).getCounterVisibility()){
            // The counter text is set only when the counter is visible. A hidden counter keeps its
            // old text but is GONE, so it takes no space.
            txtCount.setText(items.get(position).getCount());
            txtCount.setVisibility(View.VISIBLE);
        }else{
            // Hide the counter view
            txtCount.setVisibility(View.GONE);
        }
        return convertView;
    }
}
