/*
 * Shows a toast with the nazwisko and imie fields of the tapped list item.
 */
package pl.tallevel.flota.activities;

import android.view.View;
import android.widget.AdapterView;

import app.util.Alerts;

import pl.tallevel.flota.models.Pracownik;

class DebugItemClickListener implements AdapterView.OnItemClickListener {
  final DebugActivity activity;

  DebugItemClickListener(DebugActivity owner) {
    activity = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // The item is cast to Pracownik, so the adapter must hold Pracownik objects or this throws
    // ClassCastException.
    Pracownik p = (Pracownik) adapterView.getItemAtPosition(position);

    Alerts.showToast(activity.context, p.nazwisko + " " + p.imie, true);
  }
}
