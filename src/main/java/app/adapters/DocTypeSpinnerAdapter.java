/*
 * Supplies document-type entries to a spinner, showing each type's description in a custom
 * single-line layout.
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
import pl.tallevel.flota.models.ZalacznikTypyDok;

public class DocTypeSpinnerAdapter extends BaseAdapter {
    private Context context;
    private List<ZalacznikTypyDok> items;

    public DocTypeSpinnerAdapter(Context c, List<ZalacznikTypyDok> items) {
        this.context = c;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
       // Returns the list element itself, so callers can cast the selected item back to the
       // document type.
       return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view is reused and only its text is reset.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attach=false applies its layout params without adding the
            // view twice.
            view = inflater.inflate(R.layout.spinner_custom_layout, parent, false);
        }

        TextView textView = (TextView) view.findViewById(R.id.txtHeader);

        ZalacznikTypyDok item = items.get(position);

        // For a null entry the text is left unchanged, so a recycled view keeps its previous
        // label.
        if (item != null) {
            textView.setText(item.dok_typ_opis);
        }

        return view;
    }
}
