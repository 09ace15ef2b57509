package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.DocPreviewItem;

/**
 * Shows one title per document. Resource id 0 is passed because getView inflates its own row
 * layout.
 */
public class DocPreviewAdapter  extends ArrayAdapter<DocPreviewItem> {
    public DocPreviewAdapter(Context context, ArrayList<DocPreviewItem> docList) {
        super(context, 0, docList);
    }

    /**
     * Expects no null entries in the list, since docTitle is read without a check.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        DocPreviewItem doc = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.document_list_item, parent, false);
        // Lookup view for data population
        TextView tvDocTitle = (TextView) convertView.findViewById(R.id.tvDoumentTitle);

        // Populate the data into the template view using the data object
        tvDocTitle.setText(doc.docTitle);

        // Return the completed view to render on screen
        return convertView;
    }
}
