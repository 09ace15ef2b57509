/*
 * Loads the full car list as a cursor for a callback, off the UI thread. doInBackground reads sort
 * settings from config, narrows rows with the session search filter, runs raw SQL and returns the
 * cursor, or null if anything throws. A progress dialog is shown in onPreExecute and dismissed in
 * onPostExecute just before the callback.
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

import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.application.SearchFilter;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Car;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class CarListTask extends AsyncTask<Void, Void, Cursor> {
    private ProcessFinishListener callback = null;
    protected Context context;
    private ProgressDialog progressDialog;
    private Boolean flag;


    public CarListTask(Context context, ProcessFinishListener callback) {
        this.context = context;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    protected Cursor doInBackground(final Void... params) {
        Cursor crs = null;
        try {
            // Both values are concatenated into ORDER BY unchecked, so they must be a valid column
            // and direction.
            String sortField = ConfigRepo.getConfigValue("app_car_list_sort_field_name");
            String sortDir = ConfigRepo.getConfigValue("app_car_list_sort_dir");

            SearchFilter filter = AppSession.getInstance().getFilter();

            // The base condition drops rows without a vehicle id; the filter's SQL is appended
            // right after it and must start with its own operator.
            String whereCond = "pojazd_id is not null ";
            if (filter != null) {
                whereCond += filter.toSqlWhere();
            }

            String orderBy = sortField + " " + sortDir;
            // Unlike the due list, this selects owner and contact columns rather than deadline
            // dates.
            String query = new Select("_id, pojazd_id, status, rejestr, marka, stru1, prac_nazwisko, prac_imie, wlasciciel, prac_telefon_kom, prac_email")
                    .from(Car.class)
                    .where(whereCond).orderBy(orderBy).toSql();

            // The cursor is handed on unclosed, so the callback's receiver must close it.
            crs = Cache.openDatabase().rawQuery(query, null);

            // slow downcursor load
            SystemClock.sleep(300);

        } catch (Exception ex) {
            // Exceptions are only logged; the callback then receives null.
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
        // Runs on the UI thread after the dialog is gone.
        callback.processFinish(result);
    }

    @Override
    protected void onPreExecute(){

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.loading_data));
        progressDialog.setMessage("Proszę czekać...");
        // The back key will not cancel; the listener fires only on a cancel made from code.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new CarListCancelListener(this));
        progressDialog.show();
    }
}
