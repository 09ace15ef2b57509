/*
 * Reads the trimmed note and the selected damage type from the owning activity's views, rejects
 * the click when both are blank, otherwise copies them onto the activity's damage object, saves it
 * through UszkodzenieRepo and closes the activity.
 */
package pl.tallevel.flota.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import app.repo.UszkodzenieRepo;
import app.util.Alerts;

import pl.tallevel.flota.fleetmobility.R;

class CarDamageNoteSaveListener implements View.OnClickListener {
  final CarDamageNoteActivity activity;

  CarDamageNoteSaveListener(CarDamageNoteActivity owner) {
    activity = owner;
  }

  @Override
  public void onClick(View view) {
    EditText note = (EditText) activity.findViewById(R.id.eNotatkaUwagi);
    String txtNote = note.getText().toString().trim();

    Spinner spin = (Spinner) activity.findViewById(R.id.spinRodzajeUszkodz);

    String txtDmgType = spin.getSelectedItem().toString();

    // The spinner entry "-" counts as no type, so either a real type or a non-empty note is
    // enough; "-" with note "x" passes.
    if(txtDmgType.equals("-") && txtNote.equals("")) {
      Alerts.showAlert(activity.context, "Informacja", "Uzupełnij rodzaj uszkodzenia lub podaj uwagi");
      // Returning here keeps the activity open so the input can be corrected.
      return;
    }

    activity.damage.uwagi = txtNote;
    activity.damage.uszkodz_kod = txtDmgType;

    UszkodzenieRepo.saveUszkodzenie(activity.damage);

    activity.finish();
  }
}
