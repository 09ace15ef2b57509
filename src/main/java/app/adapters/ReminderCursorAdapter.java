/*
 * Lists cars together with the reminders that fall due soon, using przyp_list_item rows. The
 * constructor reads the warning days and kilometre tolerance from configuration and fixes a date
 * window around the current moment. bindView then checks each car's inspection, service and policy
 * dates against that window and its odometer against the next service mileage, joining the hits
 * into the status text. Any exception while binding shows a toast.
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
import app.util.DateUtils;
import app.util.IntParser;
import app.util.StringUtils;

import java.util.Date;

import pl.tallevel.flota.fleetmobility.R;

public class ReminderCursorAdapter extends CursorAdapter {
    private String freeStatus = "WOLNY";
    /**
     * Days on each side of now that count as due; falls back to 14.
     */
    private Integer warningDays;
    /**
     * Kilometres on either side of the service mileage that count as due; falls back to 1000.
     */
    private Integer kmTolerance;
    private Date rangeStart;
    private Date rangeEnd;

    public ReminderCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
        this.warningDays = IntParser.parseIntOrDefault(ConfigRepo.getConfigValue(ConfigRepo.carReminderDaysKey), 14);
        this.kmTolerance = IntParser.parseIntOrDefault(ConfigRepo.getConfigValue(ConfigRepo.carReminderKmKey), 1000);
        // The window is computed once at construction and does not move while the adapter lives.
        // With 14 warning days it spans from 14 days before to 14 days after that moment, so
        // recently passed dates are reported too.
        this.rangeStart = DateUtils.addDays(new Date(), -warningDays);
        this.rangeEnd = DateUtils.addDays(new Date(), warningDays);
    }

    private Boolean isWithinRange(Date date) {
        // Both ends are inclusive, so a date exactly on the boundary counts as due.
        return date.getTime() >= this.rangeStart.getTime() &&
                date.getTime() <= this.rangeEnd.getTime();
    }

    public void bindView(View view, Context context, Cursor cursor) {
        LinearLayout panItem = view.findViewById(R.id.panItem);
        TextView tvRejestr = view.findViewById(R.id.tvCar);
        TextView tvUser = view.findViewById(R.id.tvCarUser);
        TextView tvStatus = view.findViewById(R.id.tvStatus);
        try {
            Integer statusColumnIx = cursor.getColumnIndexOrThrow("status");
            String carStatus = StringUtils.nullToEmpty(cursor.getString(statusColumnIx));

            Integer rejestrColumnIndex = cursor.getColumnIndexOrThrow("rejestr");
            Integer markaColumnIndex = cursor.getColumnIndexOrThrow("marka");
            String carText = cursor.getString(rejestrColumnIndex) + ", " + cursor.getString(markaColumnIndex);

            Integer nazwiskoColumnIndex = cursor.getColumnIndexOrThrow("prac_nazwisko");
            Integer imieColumnIndex = cursor.getColumnIndexOrThrow("prac_imie");
            String userName = "Użytkownik: " + cursor.getString(nazwiskoColumnIndex) + " " + cursor.getString(imieColumnIndex);


            tvRejestr.setText(carText);
            tvUser.setText(userName);
            //check reminders
            Integer dataPrzegIx = cursor.getColumnIndexOrThrow("data_przeg");
            Long przeg = cursor.getLong(dataPrzegIx);
            Date przegDate = new Date(przeg);
            Integer badDateIx = cursor.getColumnIndexOrThrow("data_przeg");
            Integer otDateIx = cursor.getColumnIndexOrThrow("ot_do_daty");
            Integer ocDateIx = cursor.getColumnIndexOrThrow("oc_data_do");
            Integer acDateIx = cursor.getColumnIndexOrThrow("ac_data_do");
            Integer nwDateIx = cursor.getColumnIndexOrThrow("nw_data_do");
            Integer asDateIx = cursor.getColumnIndexOrThrow("as_data_do");
            Integer przegKmIx = cursor.getColumnIndexOrThrow("ot_do_km");
            Integer akstStanLicznIx = cursor.getColumnIndexOrThrow("akt_stan_licz");

            Long badDate = cursor.getLong(badDateIx);
            Long otDate = cursor.getLong(otDateIx);
            Long ocDate = cursor.getLong(ocDateIx);
            Long acDate = cursor.getLong(acDateIx);
            Long nwDate = cursor.getLong(nwDateIx);
            Long asDate = cursor.getLong(asDateIx);
            Long otNextKm = cursor.getLong(przegKmIx);
            Long currentMileage = cursor.getLong(akstStanLicznIx);
            //compare
            String carReminder = "";
            // A value of 0 or below is treated as no date set.
            if (badDate != null && badDate > 0 && isWithinRange(new Date(badDate)))
                carReminder += ", Badanie techniczne";

            if (otDate != null && otDate > 0 && isWithinRange(new Date(otDate)))
                carReminder += ", Przegląd OT";

            // The mileage check runs only when no date-based service reminder was added, so that
            // entry appears once. With tolerance 1000 and service due at 50000 km, a reading of
            // 49500 passes both comparisons. A reading of 52000 fails the first, because 51000
            // exceeds 50000.
            if (otNextKm > 0 && currentMileage > 0 && !carReminder.contains("Przegląd OT")) {
                if (currentMileage - kmTolerance <= otNextKm &&
                       currentMileage + kmTolerance >= otNextKm)
                    carReminder += ", Przegląd OT";
            }

            if (ocDate != null && ocDate > 0 && isWithinRange(new Date(ocDate)))
                carReminder += ", Polisa OC";

            if (acDate != null && acDate > 0 && isWithinRange(new Date(acDate)))
                carReminder += ", Polisa AC";

            if (nwDate != null && nwDate > 0 && isWithinRange(new Date(nwDate)))
                carReminder += ", Polisa NW";

            if (asDate != null && asDate > 0 && isWithinRange(new Date(asDate)))
                carReminder += ", Polisa AS";

            // Every entry starts with a two-character separator, and dropping the first two
            // characters turns ", Polisa OC, Polisa AC" into "Polisa OC, Polisa AC". A length of 2
            // or less means nothing is due.
            if (carReminder.length() > 2)
                tvStatus.setText(carReminder.substring(2));
            else
                tvStatus.setText("");

        } catch (Exception ex) {
            Alerts.showToast(context, "Błąd: " + ex.getMessage(), false);
        }
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.przyp_list_item, parent, false);
    }
}
