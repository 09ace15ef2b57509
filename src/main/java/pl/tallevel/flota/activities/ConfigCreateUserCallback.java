/*
 * Reports the outcome of a create-user request to the auth API in an alert, then vibrates the
 * device after either outcome.
 */
package pl.tallevel.flota.activities;

import app.util.Alerts;

import pl.tallevel.flota.apimodels.ServerResponseModelBase;
import pl.tallevel.flota.apimodels.ServerResponseModelSingle;
import pl.tallevel.flota.utils.ProcessFinishListener;

class ConfigCreateUserCallback implements ProcessFinishListener {
  final ConfigActivity activity;

  ConfigCreateUserCallback(ConfigActivity activity) {
    this.activity = activity;
  }

  @Override
  public void processFinish(Object responseObj) {
    ServerResponseModelBase result = (ServerResponseModelSingle) responseObj;

    if (result.success) {
      Alerts.showAlert(activity.context, "Informacja", "Auth API: " + result.message);
    } else {
      // The code is appended only when present and positive; a null, zero or negative code shows
      // just the exception text.
      if(result.exceptionCode!=null && result.exceptionCode>0) {
        Alerts.showAlert(activity.context, "Błąd", "Auth API: " + result.exception + " Kod błędu: " + result.exceptionCode.toString());
      } else {
        Alerts.showAlert(activity.context, "Błąd", "Auth API: " + result.exception);
      }
    }
    Alerts.vibrateDefault(activity.context);
  }
}
