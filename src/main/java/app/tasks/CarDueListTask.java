/*
 * Loads cars that have an inspection, insurance or odometer deadline close to now, as a cursor
 * handed to a callback. doInBackground reads the reminder windows and sort order from config,
 * builds a WHERE clause of ORed date and mileage windows, appends the session search filter and
 * runs raw SQL. onPreExecute and onPostExecute show and then dismiss a progress dialog around the
 * load, and the callback receives the cursor or null.
 */
package app.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.activeandroid.Cache;
import com.activeandroid.query.Select;

import app.repo.ConfigRepo;
import app.util.DateUtils;
import app.util.IntParser;

import java.util.Date;

import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.application.SearchFilter;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Car;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class CarDueListTask extends AsyncTask<Void, Void, Cursor> {
    private ProcessFinishListener callback = null;
    protected Context context;
    private ProgressDialog progressDialog;
    private Boolean flag;


    public CarDueListTask(Context context, ProcessFinishListener callback) {
        this.context = context;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    protected Cursor doInBackground(final Void... params) {
        // Fall back to 14 days and 1000 km when the config values are missing or do not parse.
        Integer reminderDays = IntParser.parseIntOrDefault(ConfigRepo.getConfigValue(ConfigRepo.carReminderDaysKey), 14);
        Integer reminderKm = IntParser.parseIntOrDefault(ConfigRepo.getConfigValue(ConfigRepo.carReminderKmKey), 1000);

        Cursor crs = null;
        try {
            // Both values go straight into ORDER BY, so they must name a column and a direction.
            String sortField = ConfigRepo.getConfigValue("app_car_list_sort_field_name");
            String sortDir = ConfigRepo.getConfigValue("app_car_list_sort_dir");


            Date curDate = new Date();
            // The window is symmetric: with 14 days it spans from 14 days ago to 14 days ahead,
            // catching both overdue and upcoming deadlines.
            Date beforeDate = DateUtils.addDays(curDate, -reminderDays);
            Date afterDate = DateUtils.addDays(curDate, reminderDays);

            // The opening parenthesis groups all ORed windows so the filter appended later applies
            // to the whole group.
            String whereCond = "pojazd_id is not null  " + " and ( " ;

            // Dates are compared as epoch milliseconds from getTime(), matching how these columns
            // are compared in SQL.
            whereCond += " ( data_przeg is not null and data_przeg between " + beforeDate.getTime() + "  and " + afterDate.getTime() + " ) or ";
            whereCond += " ( ot_do_daty is not null and ot_do_daty between " + beforeDate.getTime() + "  and " + afterDate.getTime() + " ) or ";
            whereCond += " ( oc_data_do is not null and oc_data_do between " + beforeDate.getTime() + "  and " + afterDate.getTime() + " ) or  ";
            whereCond += " ( ac_data_do is not null and ac_data_do between " + beforeDate.getTime() + "  and " + afterDate.getTime() + " ) or  ";
            whereCond += " ( nw_data_do is not null and nw_data_do between " + beforeDate.getTime() + "  and " + afterDate.getTime() + " ) or  ";
            whereCond += " ( as_data_do is not null and as_data_do between " + beforeDate.getTime() + "  and " + afterDate.getTime() + " ) or ";
            // Example: odometer 50000 and reminder 1000 match a km limit between 49000 and 51000;
            // the > 0 check skips cars with no km limit.
            whereCond += " ( ot_do_km > 0 and ot_do_km between akt_stan_licz - " + reminderKm.toString() + "  and akt_stan_licz +" + reminderKm.toString() + " )  ";

            whereCond += " ) ";

            SearchFilter filter = AppSession.getInstance().getFilter();

            if (filter != null) {
                // The filter text is appended right after the closing parenthesis, so it must
                // supply its own joining operator.
                whereCond += filter.toSqlWhere();
            }

            String orderBy = sortField + " " + sortDir;
            String query = new Select("_id, pojazd_id, status, rejestr, marka, stru1, prac_nazwisko, prac_imie, data_przeg, ot_do_daty, oc_data_do, ac_data_do, nw_data_do, as_data_do, akt_stan_licz,ot_do_km")
                    .from(Car.class)
                    .where(whereCond).orderBy(orderBy).toSql();

            // On any exception before or during the query, crs stays null.
            crs = Cache.openDatabase().rawQuery(query, null);

            // slow downcursor load
            SystemClock.sleep(200);

        } catch (Exception ex) {
            Log.d("ex", ex.getMessage());
        }

        return crs;
    }

    @Override
    protected void onPostExecute(Cursor result) {
        //hide the dialog
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        callback.processFinish(result);
    }

    @Override
    protected void onPreExecute(){

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.loading_data));
        progressDialog.setMessage("Proszę czekać...");
        progressDialog.setCancelable(false);
        // The dialog is not cancelable, so this listener runs only on a cancel made from code.
        progressDialog.setOnCancelListener(new CarDueListCancelListener(this));
        progressDialog.show();
    }
}
