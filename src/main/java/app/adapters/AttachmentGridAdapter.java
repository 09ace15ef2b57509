/*
 * Shows a grid of document attachments, one cell per item in the list given to the constructor.
 * Each cell shows the document type description, the attachment name and a thumbnail loaded from a
 * local file through the image loader singleton.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.ZalacznikTypkDokView;

public class AttachmentGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Static, so it is shared by every adapter instance; each constructor replaces it with an
     * inflater from its own context.
     */
    private static LayoutInflater inflater = null;
    private ImageSize imageSize = null;

    public class ViewHolder {

        TextView nameView;
        TextView descView;
        ImageView imageView;
    }

    private List<ZalacznikTypkDokView> items;

    public AttachmentGridAdapter(Context c, List<ZalacznikTypkDokView> items) {
        this.context = c;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Thumbnails are requested at 200x200 so the loader can decode a scaled-down bitmap.
        imageSize = new ImageSize(200, 200);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return  position;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the attachment's own id, not its position.
        long zalacznikId = items.get(position).getId();
        return zalacznikId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View vi = view;
        ViewHolder holder = new ViewHolder();
        // A new cell is inflated on every call and the passed-in view is not reused, so the holder
        // lives only for this call.
        vi = inflater.inflate(R.layout.zalacznik_grid_item, null);
        holder.nameView = (TextView) vi.findViewById(R.id.tvDokNazwa);
        holder.descView = (TextView) vi.findViewById(R.id.tvDokOpis);
        holder.imageView = (ImageView) vi.findViewById(R.id.imgPreview);

        ZalacznikTypkDokView item = items.get(position);
        holder.nameView.setText(item.dok_typ_opis);
        holder.descView.setText(item.nazwa);
        ImageLoader.getInstance().displayImage("file://" + item.url, holder.imageView, imageSize);

        return vi;
    }
}
