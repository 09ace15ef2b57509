/*
 * Completion handler for a load that produces a Cursor. It updates the activity's empty state,
 * puts a new ReminderCursorAdapter on the list, shows or hides the filter banner based on the
 * session filter, and toasts the row count.
 */
package pl.tallevel.flota.activities;

import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapters.ReminderCursorAdapter;
import app.util.Alerts;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.utils.ProcessFinishListener;

class ListaPrzypLoadListener implements ProcessFinishListener {

    final ListaPrzypActivity activity;

    ListaPrzypLoadListener(ListaPrzypActivity activity) {
        this.activity = activity;
    }

    @Override
    public void processFinish(final Object output) {

        // Output must be a Cursor; any other type throws ClassCastException.
        Cursor dataCursor = (Cursor) output;

        activity.updateEmptyState(dataCursor);
        //
        //Dane znalezione - wyswietlamy je
        //
        ListView lvPrzypList = (ListView) activity.findViewById(R.id.lvPrzypList);
        // Each finished load replaces activity.listAdapter with a new adapter over this cursor.
        activity.listAdapter = new ReminderCursorAdapter(activity.context, dataCursor);
        lvPrzypList.setAdapter(activity.listAdapter);

        //informacja o filtrze
        RelativeLayout rlFilterInfo = (RelativeLayout) activity.findViewById(R.id.rlFilterInfo);
        // The filter text is rendered through Html.fromHtml, so markup in toDisplayText appears
        // formatted.
        if (AppSession.getInstance().getFilter().hasCriteria()) {
            rlFilterInfo.setVisibility(View.VISIBLE);
            TextView tvFilterCondition = (TextView) activity.findViewById(R.id.tvFilterCondition);
            String filterInfo = "Filtr: " + AppSession.getInstance().getFilter().toDisplayText();
            tvFilterCondition.setText(Html.fromHtml(filterInfo));
        } else
            rlFilterInfo.setVisibility(View.GONE);

        //wyswietlamy informacje o zaladowanych danych
        Alerts.showToast(activity.context, "Ilość pozycji: " + String.valueOf(dataCursor.getCount()), true);
    }
}
