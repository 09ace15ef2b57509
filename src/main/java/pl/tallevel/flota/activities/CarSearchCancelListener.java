/*
 * Closes the owning CarSearchActivity on a click, with no search or other side effect.
 */
package pl.tallevel.flota.activities;

import android.view.View;

class CarSearchCancelListener implements View.OnClickListener {
  final CarSearchActivity activity;

  CarSearchCancelListener(CarSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
