/*
 * Binds equipment rows from a cursor into list items that have two name labels, a checkbox, a
 * notes label and an edit button. Each row's `_id` is stored as a tag on the checkbox and button
 * so their click listeners, which get this adapter, can tell which row was touched. When the
 * adapter is built as not editable, both controls are disabled.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import app.util.StringUtils;
import app.util.ViewUtils;

import pl.tallevel.flota.fleetmobility.R;

public class EquipmentCursorAdapter extends CursorAdapter {
    private Context context;
    /**
     * Set once in the constructor; bindView reads it for every row.
     */
    private boolean editable = true;
    public EquipmentCursorAdapter(Context c, Cursor cursor, boolean editable){
        // Flag 0 means the base adapter does not auto-requery or register a content observer.
        super(c, cursor, 0);
        this.context = c;
        this.editable = editable;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView tvProdukt = (TextView) view.findViewById(R.id.tvItemNazwa1);
        TextView tvWartosc = (TextView) view.findViewById(R.id.tvItemNazwa2);
        CheckBox chkWypos = (CheckBox) view.findViewById(R.id.chckItemWartosc);
        TextView tvUwagi = (TextView)view.findViewById(R.id.tvItemUwagi);
        Button btnEdit = (Button)view.findViewById(R.id.btnEditNotes);

        // The cursor must have an `_id` column; getColumnIndexOrThrow throws if it is missing.
        long itemId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        // Stored as a Long; the click listeners read the row id back from these tags.
        chkWypos.setTag(itemId);
        btnEdit.setTag(itemId);

        // the name column may hold two parts separated by ';'
        String nazwa = StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndexOrThrow("wypos_nazwa")));
        // Examples: "Tyres;Winter" gives "Tyres" and "Winter"; "Tyres;" gives "Tyres" twice;
        // "Tyres" with no ';' also shows "Tyres" in both labels.
        int idx = nazwa.indexOf(';');
        String nazwa1 = nazwa, nazwa2 = nazwa;
        if (idx!=-1){
            nazwa1 = nazwa.substring(0, idx);
            nazwa2 = nazwa.substring(idx + 1);
            if (StringUtils.nullToEmpty(nazwa2).equals("")) nazwa2 = nazwa1;
        }
        String wartosc = StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndexOrThrow("wartosc")));
        String uwagi = StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndexOrThrow("opis")));

        tvProdukt.setText(nazwa1);
        tvWartosc.setText(nazwa2);
        tvUwagi.setText(uwagi);
        // Checked only for exactly "T"; any other value, including empty, leaves it unchecked.
        chkWypos.setChecked(wartosc.equals("T"));
            // The row view's tag is the id as a String, unlike the Long tags on its controls.
            view.setTag(String.valueOf(itemId));

        // Runs on every bind because recycled rows keep their earlier control state.
        if (!this.editable){
            chkWypos.setEnabled(false);
            chkWypos.setClickable(false);
            btnEdit.setEnabled(false);
            ViewUtils.setInactiveBackground(btnEdit);
        }

        // attach a listener
        chkWypos.setOnClickListener(new EquipmentCheckClickListener(this));
        btnEdit.setOnClickListener(new EquipmentNotesClickListener(this));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.wypos_list_item, parent, false);
        return itemView;
    }
}
