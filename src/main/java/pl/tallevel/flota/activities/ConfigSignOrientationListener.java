/*
 * On each click writes the checkbox state to the "app_sign_orientation" config row: checked stores
 * HORIZONTAL, unchecked VERTICAL.
 */
package pl.tallevel.flota.activities;

import android.view.View;

import app.repo.ConfigRepo;

import pl.tallevel.flota.models.Config;

class ConfigSignOrientationListener implements View.OnClickListener {
  final ConfigActivity activity;

  ConfigSignOrientationListener(ConfigActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Config configSignOr = ConfigRepo.findConfig("app_sign_orientation");
    // The found row is used without a null check, so it is expected to exist already.
    configSignOr.value = activity.chckSignOrientation.isChecked() ? "HORIZONTAL" : "VERTICAL";
    configSignOr.save();
  }
}
