/*
 * Binds rows of an assignment cursor into przydzial_list_item rows. newView inflates the layout
 * and bindView fills six text views from named columns. Each column is looked up with
 * getColumnIndexOrThrow, so the cursor must carry przy_rodzaj, zadanie_data, rejestr, marka,
 * nazwisko, imie and synch_uwagi. Any failure inside bindView is reported as a toast instead of
 * being thrown.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import app.util.Alerts;
import app.util.DateUtils;
import app.util.StringUtils;

import java.util.Date;

import pl.tallevel.flota.fleetmobility.R;

public class AssignmentCursorAdapter extends CursorAdapter {
    public AssignmentCursorAdapter(Context context, Cursor cursor) {
        // Flags 0 register no content observer and no auto-requery, so new data reaches the list
        // only when the owner swaps or changes the cursor.
        super(context, cursor, 0);
    }

    public void bindView(View view, Context context, Cursor cursor) {
        TextView tvDataOpis = view.findViewById(R.id.tvDataOpis);
        TextView tvData = view.findViewById(R.id.tvData);
        TextView tvGodz = view.findViewById(R.id.tvGodz);
        TextView tvRejestr = view.findViewById(R.id.tvCar);
        TextView tvUser = view.findViewById(R.id.tvCarUser);
        TextView tvUwagi = view.findViewById(R.id.tvSynchUwagi);
        try {
            Integer przyRodzajColumnIndex = cursor.getColumnIndexOrThrow("przy_rodzaj");
            Integer przyRodzaj = cursor.getInt(przyRodzajColumnIndex);


            // przy_rodzaj 0 selects the first label; any other value, 1 included, selects the
            // second.
            tvDataOpis.setText(przyRodzaj == 0 ? "Data wydania " : "Data zdania ");

            Integer datColumnIndex = cursor.getColumnIndexOrThrow("zadanie_data");
            String dataStr = cursor.getString(datColumnIndex);
            // zadanie_data holds epoch milliseconds as text. For null or empty text both views are
            // cleared, so a reused row does not keep the previous row's date. Non-numeric text
            // throws NumberFormatException into the catch below.
            if (dataStr != null && !dataStr.equals("")) {
                Date date = new Date(Long.valueOf(dataStr));
                tvData.setText(DateUtils.formatDate(date));
                tvGodz.setText(DateUtils.formatTime(date));
            }
            else {
                tvData.setText("");
                tvGodz.setText("");
            }
            Integer rejestrColumnIndex = cursor.getColumnIndexOrThrow("rejestr");
            Integer markaColumnIndex = cursor.getColumnIndexOrThrow("marka");
            String rejestr = cursor.getString(rejestrColumnIndex) + ", " + cursor.getString(markaColumnIndex);
            tvRejestr.setText(rejestr);

            Integer nazwiskoColumnIndex = cursor.getColumnIndexOrThrow("nazwisko");
            Integer imieColumnIndex = cursor.getColumnIndexOrThrow("imie");
            String uzytkownik = StringUtils.nullToEmpty(cursor.getString(nazwiskoColumnIndex)) + " " + StringUtils.nullToEmpty(cursor.getString(imieColumnIndex));

            // Both name parts go through nullToEmpty. If the result is blank after trimming, "-"
            // is shown instead.
            tvUser.setText("Użytkownik: " + (uzytkownik.trim().equals("") ? "-" : uzytkownik));

            Integer uwagiColumnIndex = cursor.getColumnIndexOrThrow("synch_uwagi");
            tvUwagi.setText(cursor.getString(uwagiColumnIndex));
        } catch (Exception ex) {
            // Binding stops at the first failure, so views after the failing step keep whatever
            // text they already held.
            Alerts.showToast(context, "Błąd: " + ex.getMessage(), false);
        }
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.przydzial_list_item, parent, false);
    }
}
