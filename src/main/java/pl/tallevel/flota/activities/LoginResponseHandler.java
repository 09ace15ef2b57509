/*
 * Handles the login reply for MainActivity. On success it records the session timestamp, hides the
 * login panel, stores the user data and marks the session as logged in. It then either syncs
 * initial data or shows the logged-in buttons, depending on whether a sync was marked complete. On
 * failure it marks the session as logged out, shows the panel, and either shows the error or, for
 * the first-login and expired-password codes, shows an alert whose PasswordChangeCallback opens
 * the password change dialog.
 */
package pl.tallevel.flota.activities;

import android.view.View;

import java.util.Date;

import pl.tallevel.flota.apimodels.AuthApiFlotaUserData;
import pl.tallevel.flota.apimodels.ServerResponseModelSingle;
import app.fleet.api.auth.AuthErrors;
import app.repo.ConfigRepo;
import app.util.Alerts;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.utils.AsyncResponse;

class LoginResponseHandler implements AsyncResponse {
    final MainActivity activity;

    LoginResponseHandler(MainActivity mainActivity) {
        this.activity=mainActivity;
    }

    @Override
    public void processFinish(Object result) {
        String message;
        ServerResponseModelSingle res = (ServerResponseModelSingle)result;
        if (res.success) {
            ConfigRepo.putConfig(ConfigRepo.sessionTimestampKey, String.valueOf(new Date().getTime()));
            // View.GONE hides the login panel; View.VISIBLE shows it again on failure.
            this.activity.setLoginPanelVisibility(View.GONE);
            AppSession.getInstance().saveUserData((AuthApiFlotaUserData)res.data);
            ConfigRepo.storeConfig(ConfigRepo.sessionLoggedKey, "T");
            // MainResponseHandler stores "T" under this key only after a successful sync, so every
            // login repeats the sync until one succeeds.
            if (!ConfigRepo.getConfigValue(ConfigRepo.initDataLoadedKey).equals("T"))
                this.activity.syncUserData((AuthApiFlotaUserData)res.data);
            else
                this.activity.showLoggedInButtons();
        }
        else {
            ConfigRepo.storeConfig(ConfigRepo.sessionLoggedKey, "N");
            this.activity.setLoginPanelVisibility(View.VISIBLE);
            // The null check comes first, so a null exception is shown as a generic error ("Auth
            // API: null") and equals is never called on null.
            if (res.exception == null || (!res.exception.equals(AuthErrors.FIRST_LOGIN) && !res.exception.equals(AuthErrors.PASSWORD_EXPIRED))) {
                message = "Auth API: " + res.exception;
                Alerts.showAlert(this.activity.context, "Błąd", message);
            } else {
                if (res.exception.equals(AuthErrors.FIRST_LOGIN)) {
                    message = "Pierwsze logowanie. Hasło musi zostać zmienione";
                } else {
                    message = "Hasło wygasło i musi zostać zmienione";
                }
                Alerts.showCallbackAlert(this.activity.context, "Informacja", message, new PasswordChangeCallback(this));
            }

        }
    }
}
