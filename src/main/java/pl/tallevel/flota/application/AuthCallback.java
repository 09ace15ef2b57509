/*
 * Listener for the registration check. On a successful reply it stores the returned user data in
 * AppSession and then signals the RegistrationChecker's listener with null. On failure it shows an
 * alert with the server's exception text and vibrates, without notifying that listener.
 */
package pl.tallevel.flota.application;

import app.util.Alerts;

import pl.tallevel.flota.apimodels.AuthApiFlotaUserData;
import pl.tallevel.flota.apimodels.ServerResponseModelSingle;
import pl.tallevel.flota.utils.ProcessFinishListener;

class AuthCallback implements ProcessFinishListener {
    final RegistrationChecker owner;

    AuthCallback(RegistrationChecker owner) {
        this.owner = owner;
    }

    @Override
    public void processFinish(Object output) {
        // Unchecked cast, so output must be a ServerResponseModelSingle, and a null success flag
        // throws when unboxed below.
        ServerResponseModelSingle<AuthApiFlotaUserData> result = (ServerResponseModelSingle<AuthApiFlotaUserData>) output;

        if (result.isSuccess()) {
            AppSession.getInstance().saveUserData(result.data);
            owner.callback.processFinish(null);
        } else {
            Alerts.showAlert(owner.context, "Błąd", "Auth API: " + result.exception);
            Alerts.vibrateDefault(owner.context);
        }
    }
}
