/*
 * Loads assignment rows off the UI thread and hands the resulting cursor to a callback.
 * onPreExecute shows a blocking progress dialog, doInBackground runs a raw SQL query over the
 * assignment view, and onPostExecute closes the dialog and passes the cursor, or null on failure,
 * to the listener. The receiver owns the returned cursor.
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

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.PrzydzialView;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class AssignmentListTask extends AsyncTask<Void, Void, Cursor> {
    private ProcessFinishListener callback = null;
    protected Context context;
    private ProgressDialog progressDialog;


    public AssignmentListTask(Context context, ProcessFinishListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Cursor doInBackground(final Void... params) {
        Cursor crs = null;
        try {


            // Only rows with a task date and no sync date are kept, oldest task date first.
            String query = new Select("_id, pojazd_id, rejestr, marka, nazwisko, imie, synch_uwagi, zadanie_data, przy_rodzaj ")
                    .from(PrzydzialView.class)
                    .where("zadanie_data is not null and  synch_date is null")
                    .orderBy(" zadanie_data asc").toSql();

            // The Select builder only produces SQL text; the query itself runs on the
            // ActiveAndroid database.
            crs = Cache.openDatabase().rawQuery(query, null);

            // slow downcursor load
            SystemClock.sleep(300);

        } catch (Exception ex) {
            // On any exception crs stays null, and the callback still receives that null.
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
        // Called after the dialog is dismissed, on the UI thread.
        callback.processFinish(result);
    }

    @Override
    protected void onPreExecute(){

        // The dialog is created here, before doInBackground, and onPostExecute depends on it
        // existing.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.loading_data));
        progressDialog.setMessage("Proszę czekać...");
        // The back key does not close the dialog, so the cancel listener only runs if the dialog
        // is cancelled from code.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new AssignmentListCancelListener(this));
        progressDialog.show();
    }
}
