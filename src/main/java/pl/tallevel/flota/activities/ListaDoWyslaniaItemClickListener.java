package pl.tallevel.flota.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item-click listener for the ListaDoWyslaniaActivity list that keeps its activity but does
 * nothing when an item is tapped.
 */
class ListaDoWyslaniaItemClickListener implements AdapterView.OnItemClickListener {
  final ListaDoWyslaniaActivity activity;

  ListaDoWyslaniaItemClickListener(ListaDoWyslaniaActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> listView, View view, int position, long id) {}
}
