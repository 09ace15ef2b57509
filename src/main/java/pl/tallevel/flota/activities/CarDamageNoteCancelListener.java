/*
 * Closes the owning CarDamageNoteActivity on a click, without saving or deleting its damage
 * record.
 */
package pl.tallevel.flota.activities;

import android.view.View;

class CarDamageNoteCancelListener implements View.OnClickListener {
  final CarDamageNoteActivity activity;

  CarDamageNoteCancelListener(CarDamageNoteActivity owner) {
    activity = owner;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
