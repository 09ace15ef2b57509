/*
 * Shows the auth API version from a reply on the config screen, then vibrates. On success the data
 * is read as a WebConfig whose value is shown as the version; on failure the exception text is
 * shown, with the error code when present.
 */
package pl.tallevel.flota.activities;

import app.util.Alerts;

import pl.tallevel.flota.apimodels.ServerResponseModelSingle;
import pl.tallevel.flota.apimodels.WebConfig;
import pl.tallevel.flota.utils.ProcessFinishListener;

class ConfigVersionCallback implements ProcessFinishListener {
  final ConfigActivity activity;

  ConfigVersionCallback(ConfigActivity activity) {
    this.activity = activity;
  }

  @Override
  public void processFinish(Object responseObj) {
    ServerResponseModelSingle result = (ServerResponseModelSingle) responseObj;

    String msgText;
    // The error title stays unless the success branch replaces it.
    String title = "Błąd";

    if (result.success) {
      WebConfig config = ((WebConfig) result.data);
      msgText = "Auth API: Wersja v" + config.wartosc;
      title = "Informacja";
    } else {
      // Unlike ConfigCreateUserCallback, any non-null code is appended here, zero included.
      msgText = "Auth API: " + result.exception + (result.exceptionCode != null ? " Kod błędu: " + result.exceptionCode.toString() : "");
    }

    Alerts.showAlert(activity.context, title, msgText);
    Alerts.vibrateDefault(activity.context);
  }
}
