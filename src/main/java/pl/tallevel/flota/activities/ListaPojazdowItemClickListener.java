package pl.tallevel.flota.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens details for a tapped row by passing the adapter's row id, not the list position, to the
 * activity's openDetails.
 */
class ListaPojazdowItemClickListener implements AdapterView.OnItemClickListener {
  final ListaPojazdowActivity activity;

  ListaPojazdowItemClickListener(ListaPojazdowActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
    activity.openDetails(id);
  }
}
