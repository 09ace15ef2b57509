/*
 * Spinner adapter that shows each Kod's znaczenie in spinner_custom_layout, reading positions
 * straight from the list given to the constructor.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Kod;

public class KodAdapter  extends BaseAdapter {
    private Context context;
    private List<Kod> items;

    public KodAdapter(Context context, List<Kod> items) {
        this.context = context;
        // The list is held as given, and getCount and getView read it on every call, so it must
        // not be null.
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_custom_layout, parent, false);
        }
        TextView txtHeader = (TextView) convertView.findViewById(R.id.txtHeader);
        Kod item = items.get(position);
        // A null entry skips setText, so a reused view still shows the text it had before.
        if (item != null)
            txtHeader.setText(item.znaczenie);

        return convertView;
    }
}
