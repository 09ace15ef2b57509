/*
 * Handles a ResponseModel result for MainActivity. Failure hides the main buttons, reopens the
 * login panel and shows the error; success shows the logged-in buttons and stores "T" under
 * initDataLoadedKey, which LoginResponseHandler checks to skip the sync on later logins.
 */
package pl.tallevel.flota.activities;

import android.view.View;

import app.repo.ConfigRepo;
import app.util.Alerts;
import pl.tallevel.flota.models.ResponseModel;
import pl.tallevel.flota.utils.AsyncResponse;

class MainResponseHandler implements AsyncResponse {
    final MainActivity activity;

    MainResponseHandler(MainActivity mainActivity) {
        this.activity=mainActivity;
    }

    @Override
    public void processFinish(Object result) {
        ResponseModel res = (ResponseModel)result;
        if (!res.success) {
            this.activity.hideMainButtons();
            this.activity.setLoginPanelVisibility(View.VISIBLE);
            Alerts.showAlert(this.activity.context, "Błąd", res.exception);
        } else {
            this.activity.showLoggedInButtons();
            ConfigRepo.storeConfig(ConfigRepo.initDataLoadedKey, "T");
        }
    }
}
