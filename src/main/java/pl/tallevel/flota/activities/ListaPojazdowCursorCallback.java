/*
 * Shows a car-list Cursor on ListaPojazdowActivity: it lets the activity update its empty view,
 * wraps the cursor in a CarCursorAdapter kept on the activity, binds it to the list view, shows or
 * hides the filter banner based on the session filter, and toasts the row count.
 */
package pl.tallevel.flota.activities;

import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapters.CarCursorAdapter;
import app.util.Alerts;

import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.utils.ProcessFinishListener;

class ListaPojazdowCursorCallback implements ProcessFinishListener {
  final ListaPojazdowActivity activity;

  ListaPojazdowCursorCallback(ListaPojazdowActivity activity) {
    this.activity = activity;
  }

  @Override
  public void processFinish(Object output) {
    Cursor cursor = (Cursor)output;

    // updateEmptyView receives the new cursor before the adapter is replaced.
    activity.updateEmptyView(cursor);

    ListView lv = (ListView) activity.findViewById(R.id.lvReservations);

    activity.adapter = new CarCursorAdapter(activity.context, cursor);

    lv.setAdapter(activity.adapter);

    RelativeLayout rlFilterInfo = (RelativeLayout) activity.findViewById(R.id.rlFilterInfo);

    // The session filter is used without a null check, so it must be set before this runs.
    if(AppSession.getInstance().getFilter().hasCriteria()) {
      rlFilterInfo.setVisibility(View.VISIBLE);
      TextView txtFilterCond = (TextView) activity.findViewById(R.id.tvFilterCondition);
      txtFilterCond.setText(Html.fromHtml("Filtr: " + AppSession.getInstance().getFilter().toDisplayText()));
    }
    else {
      rlFilterInfo.setVisibility(View.GONE);
    }

    // The count comes from the cursor the adapter shows; 12 rows give "Ilość pozycji: 12".
    Alerts.showToast(activity.context, "Ilość pozycji: " + String.valueOf(cursor.getCount()), true);
  }
}
