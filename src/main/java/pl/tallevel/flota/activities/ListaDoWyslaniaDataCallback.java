/*
 * Shows a Cursor from a background query on ListaDoWyslaniaActivity: it wraps it in an
 * AssignmentCursorAdapter kept on the activity, binds it to the list view, shows or hides the
 * filter banner based on the session filter, and toasts the row count.
 */
package pl.tallevel.flota.activities;

import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapters.AssignmentCursorAdapter;
import app.util.Alerts;

import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.utils.ProcessFinishListener;

class ListaDoWyslaniaDataCallback implements ProcessFinishListener {
  final ListaDoWyslaniaActivity activity;

  ListaDoWyslaniaDataCallback(ListaDoWyslaniaActivity activity) {
    this.activity = activity;
  }

  @Override
  public void processFinish(Object result) {
    Cursor cursor = ((Cursor)result);

    ListView lv = (ListView) activity.findViewById(R.id.lvPrzydzialList);

    // Each call replaces the activity's adapter with a new one over the new cursor.
    activity.adapter = new AssignmentCursorAdapter(activity.context, cursor);

    lv.setAdapter(activity.adapter);

    RelativeLayout rlFilterInfo = (RelativeLayout) activity.findViewById(R.id.rlFilterInfo);

    // The session filter is used without a null check, so it must be set before this callback
    // runs.
    if (AppSession.getInstance().getFilter().hasCriteria()) {
      rlFilterInfo.setVisibility(View.VISIBLE);
      TextView txtFilterCond = (TextView) activity.findViewById(R.id.tvFilterCondition);
      // The text passes through Html.fromHtml, so markup from toDisplayText is rendered rather
      // than shown literally.
      txtFilterCond.setText(Html.fromHtml("Filtr: " + AppSession.getInstance().getFilter().toDisplayText()));
    }
    else {
      rlFilterInfo.setVisibility(View.GONE);
    }
    Alerts.showToast(activity.context, "Ilość pozycji: " + String.valueOf(cursor.getCount()), true);
  }
}
