/*
 * Receives the outcome of the DataSyncTask started by ConfigAuthUserCallback and reports it
 * through that parent's activity context.
 */
package pl.tallevel.flota.activities;

import app.repo.ConfigRepo;
import app.util.Alerts;

import pl.tallevel.flota.models.ResponseModel;
import pl.tallevel.flota.utils.ProcessFinishListener;

class ConfigDataSyncCallback implements ProcessFinishListener {
  final ConfigAuthUserCallback parentCallback;

  ConfigDataSyncCallback(ConfigAuthUserCallback parentCallback) {
    this.parentCallback = parentCallback;
  }

  @Override
  public void processFinish(Object responseObj) {
    ResponseModel result = (ResponseModel) responseObj;
    if (result.success) {
      // Only on success is the init-data-loaded flag stored as "T", before the alert; a failure
      // leaves the flag as it was.
      ConfigRepo.storeConfig(ConfigRepo.initDataLoadedKey, "T");
      Alerts.showAlert(parentCallback.activity.context, "Informacja", "Zakończono sukcesem");
    } else {
      Alerts.showAlert(parentCallback.activity.context, "Błąd", result.exception);
    }
  }
}
