/*
 * Dialog callback that opens MainActivity's password change dialog through the owning
 * LoginResponseHandler's activity, whatever button index it receives.
 */
package pl.tallevel.flota.activities;

import pl.tallevel.flota.utils.DialogCallback;

class PasswordChangeCallback implements DialogCallback {
    final LoginResponseHandler owner;

    PasswordChangeCallback(LoginResponseHandler loginResponseHandler) {
        this.owner=loginResponseHandler;
    }

    @Override
    public void ProcessCallback(int which) {
        owner.activity.showPasswordChangeDialog("Zmiana hasła");
    }
}
