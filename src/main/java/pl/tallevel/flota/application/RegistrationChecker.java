/*
 * Starts the registration check against the auth API. It stops with an alert when the stored login
 * or password is blank or the network is unavailable, and otherwise launches an IsRegisteredTask
 * with an AuthCallback bound to this object. The callback reads context and callback from here, so
 * the constructor's listener hears only about successful replies.
 */
package pl.tallevel.flota.application;

import android.content.Context;

import app.repo.ConfigRepo;
import app.fleet.api.auth.IsRegisteredTask;
import app.util.Alerts;
import app.util.NetworkUtils;

import pl.tallevel.flota.apimodels.AuthApiUserData;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class RegistrationChecker {
    final Context context;
    /**
     * Package-visible so AuthCallback can notify it after a successful check.
     */
    ProcessFinishListener callback;

    public RegistrationChecker(Context context, ProcessFinishListener listener) {
        this.context = context;
        callback = listener;
    }

    public void checkRegistration() {
        String userName = ConfigRepo.getConfigValue("app_user_name");
        String userPassword = ConfigRepo.getConfigValue("app_user_pwd");

        // trim makes whitespace-only values count as missing.
        if (userName.trim().length() == 0 || userPassword.trim().length() == 0) {
            Alerts.showAlert(context, "Informacja", "Uzupełnij login i hasło w konfiguracji");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            Alerts.showAlert(context, "Informacja", "Brak dostępu do internetu");
            return;
        }

        // The endpoint path is appended to the configured auth base URL.
        String apiUrl = AppSession.getInstance().getAuthApiUrl() + "/user/isregistered";
        AuthApiUserData userData = AppSession.getInstance().buildAuthUserData(context);
        IsRegisteredTask webTask = new IsRegisteredTask(apiUrl, userData, context, new AuthCallback(this));

        webTask.execute();
    }
}
