/*
 * Forwards a click to ConfigActivity.btnRegisterOnCLick, passing the clicked view unchanged.
 */
package pl.tallevel.flota.activities;

import android.view.View;

class ConfigRegisterListener implements View.OnClickListener {
  final ConfigActivity activity;

  ConfigRegisterListener(ConfigActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.btnRegisterOnCLick(view);
  }
}
