/*
 * Removes the activity's damage record when it is stored, then closes the activity either way.
 */
package pl.tallevel.flota.activities;

import android.view.View;

class CarDamageNoteDeleteListener implements View.OnClickListener {
  final CarDamageNoteActivity activity;

  CarDamageNoteDeleteListener(CarDamageNoteActivity owner) {
    activity = owner;
  }

  @Override
  public void onClick(View view) {
    // A null id means the record has no stored row, so delete is skipped.
    if (activity.damage.getId() != null) {
      activity.damage.delete();
    }
    activity.finish();
  }
}
