/*
 * Handles the auth API reply on the config screen. On success it stores the returned user data in
 * the AppSession singleton and starts a DataSyncTask for that user, whose outcome
 * ConfigDataSyncCallback reports; on failure it shows the exception text in an alert.
 */
package pl.tallevel.flota.activities;

import app.fleet.sync.DataSyncTask;
import app.util.Alerts;

import pl.tallevel.flota.apimodels.AuthApiFlotaUserData;
import pl.tallevel.flota.apimodels.ServerResponseModelSingle;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.utils.ProcessFinishListener;

class ConfigAuthUserCallback implements ProcessFinishListener {
  final ConfigActivity activity;

  ConfigAuthUserCallback(ConfigActivity activity) {
    this.activity = activity;
  }
  @Override

  public void processFinish(Object responseObj) {
    ServerResponseModelSingle result = (ServerResponseModelSingle) responseObj;

    if (result.success) {
      AppSession.getInstance().saveUserData((AuthApiFlotaUserData) result.data);
      // The sync callback receives this instance so it can reach the activity's context when the
      // task ends.
      DataSyncTask task = new DataSyncTask(activity.context, (AuthApiFlotaUserData) result.data, new ConfigDataSyncCallback(this));
      // The result arrives in ConfigDataSyncCallback.
      task.execute("Test");
    } else {
      Alerts.showAlert(activity.context, "Błąd", "Auth API: " + result.exception);
    }
  }

}
