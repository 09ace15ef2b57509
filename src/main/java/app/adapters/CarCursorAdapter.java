/*
 * Binds car cursor rows into car_list_item rows, colouring each row by status and filling the car,
 * status, owner, stru1 and employee contact texts. bindView reads every value by column name and
 * also reads a configured label through ConfigRepo on each bind. Any exception, including a
 * missing column or config entry, ends binding for that row and shows a toast. The layout may lack
 * the phone, e-mail and owner views, and the code checks for each of them before use.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.repo.ConfigRepo;
import app.util.Alerts;
import app.util.StringUtils;

import pl.tallevel.flota.fleetmobility.R;

public class CarCursorAdapter extends CursorAdapter {
    /**
     * A row whose status equals this value gets the green selector. The comparison is exact, case
     * included.
     */
    private String freeStatus = "WOLNY";

    public CarCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    public void bindView(View view, Context context, Cursor cursor) {
        LinearLayout panItem = view.findViewById(R.id.panItem);
        TextView titleText = view.findViewById(R.id.tvCar);
        TextView stateText = view.findViewById(R.id.tvStatus);
        TextView carStru1Text = view.findViewById(R.id.tvStru1);
        TextView carUserName = view.findViewById(R.id.tvCarUserName);
        TextView carUserPhone = view.findViewById(R.id.tvCarUserPhone);
        TextView carUserEmail = view.findViewById(R.id.tvCarUserEmail);

        TextView titleOwner = view.findViewById(R.id.tvWlasciciel);
        try {
            Integer statusColumnIndex = cursor.getColumnIndexOrThrow("status");
            // nullToEmpty keeps the equals call below from failing on a null status; a null status
            // gets the ordinary selector.
            String carStatus = StringUtils.nullToEmpty(cursor.getString(statusColumnIndex));
            if (carStatus.equals(this.freeStatus))
                panItem.setBackgroundResource(R.drawable.list_selector_green);
            else
                panItem.setBackgroundResource(R.drawable.list_selector);

            Integer rejestrColumnIndex = cursor.getColumnIndexOrThrow("rejestr");
            Integer markaColumnIndex = cursor.getColumnIndexOrThrow("marka");
            String carDetailText = cursor.getString(rejestrColumnIndex) + ", " + cursor.getString(markaColumnIndex);
            titleText.setText(carDetailText);

            Integer nazwiskoColumnIndex = cursor.getColumnIndexOrThrow("prac_nazwisko");
            Integer imieColumnIndex = cursor.getColumnIndexOrThrow("prac_imie");
            String userName = "Użytkownik: " + cursor.getString(nazwiskoColumnIndex) + " " + cursor.getString(imieColumnIndex);

            // The label before the stru1 value comes from the configuration entry under
            // configStru1Key. It is fetched again for every bound row.
            String fieldName = ConfigRepo.findConfig(ConfigRepo.configStru1Key).value.toString();

            // Status and owner share one line here. If the layout has a separate owner view, the
            // block at the end moves the owner there and rewrites this line to status only.
            String statusText = "Status: " + carStatus + ", Właściciel: " + StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndexOrThrow("wlasciciel")));
            stateText.setText(statusText);

            Integer carStru1ColumnIndex = cursor.getColumnIndexOrThrow("stru1");
            String carStru1 =  fieldName + ": " + cursor.getString(carStru1ColumnIndex);
            carStru1Text.setText(carStru1);

            carUserName.setText(userName);

            Integer telefonKomColumnIndex = cursor.getColumnIndexOrThrow("prac_telefon_kom");
            Integer emailColumnIndex = cursor.getColumnIndexOrThrow("prac_email");
            String carUserPhoneText = "Telefon: " + StringUtils.nullToEmpty(cursor.getString(telefonKomColumnIndex));
            String carUserEmailText = "E-mail: " + StringUtils.nullToEmpty(cursor.getString(emailColumnIndex));

            // Phone and e-mail views may be absent from the layout; when a view is missing, its
            // text is built but not shown.
            if (carUserPhone != null)
                carUserPhone.setText(carUserPhoneText);
            if (carUserEmail != null)
                carUserEmail.setText(carUserEmailText);
            if (titleOwner != null) {
                titleOwner.setText("Właściciel: " + StringUtils.nullToEmpty(cursor.getString(cursor.getColumnIndexOrThrow("wlasciciel"))));
                stateText.setText("Status: " + carStatus);
            }
        } catch (Exception ex) {
            Alerts.showToast(context, "Błąd: " + ex.getMessage(), false);
        }
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.car_list_item, parent, false);
    }
}
