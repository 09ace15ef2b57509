/*
 * Closes the config screen on a click, first storing the typed API URL under "api_url" when the
 * session is in debug mode.
 */
package pl.tallevel.flota.activities;

import android.view.View;

import app.repo.ConfigRepo;
import app.util.Alerts;
import app.util.StringUtils;

import pl.tallevel.flota.application.AppSession;

class ConfigSaveApiUrlListener implements View.OnClickListener {
  final ConfigActivity activity;

  ConfigSaveApiUrlListener(ConfigActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Outside debug mode the URL field is ignored and the activity simply finishes.
    if (AppSession.getInstance().isDebug()) {
      String newApiUrl = activity.txtApiUrl.getText().toString();
      // A blank URL keeps the screen open with a prompt; otherwise the stored value is the
      // untrimmed text.
      if(StringUtils.safeTrim(newApiUrl).equals("")) {
        Alerts.showAlert(activity.context, "Informacja", "Podaj adres API");
        return;
      } else  {
        ConfigRepo.putConfig("api_url", activity.txtApiUrl.getText().toString());
      }
    }
    activity.finish();
  }
}
