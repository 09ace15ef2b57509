/*
 * Passes the id of a tapped list row to the activity's openCarDetails.
 */
package pl.tallevel.flota.activities;

import android.view.View;
import android.widget.AdapterView;

class ListaPrzypItemClickListener implements AdapterView.OnItemClickListener {

    final ListaPrzypActivity activity;

    ListaPrzypItemClickListener(ListaPrzypActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's row id is used, not the row position.
        activity.openCarDetails(id);
    }
}
