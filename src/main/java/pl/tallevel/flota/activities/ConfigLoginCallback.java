/*
 * Handles a login reply from the auth API: on success the user data is stored in the AppSession
 * singleton and then the activity's testConnection is called; on failure an alert shows the
 * exception text.
 */
package pl.tallevel.flota.activities;

import app.util.Alerts;

import pl.tallevel.flota.apimodels.AuthApiFlotaUserData;
import pl.tallevel.flota.apimodels.ServerResponseModelSingle;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.utils.ProcessFinishListener;

class ConfigLoginCallback implements ProcessFinishListener {
  final ConfigActivity activity;

  ConfigLoginCallback(ConfigActivity activity) {
    this.activity = activity;
  }

  @Override
  public void processFinish(Object responseObj) {
    ServerResponseModelSingle result = (ServerResponseModelSingle) responseObj;

    if (result.success) {
      AppSession.getInstance().saveUserData((AuthApiFlotaUserData) result.data);
      activity.testConnection();
    } else {
      Alerts.showAlert(activity.context, "Błąd", "Auth API: " + result.exception);
    }
  }
}
