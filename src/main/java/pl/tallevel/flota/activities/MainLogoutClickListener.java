/*
 * Turns a click on its view into a logout call on the MainActivity fixed at construction.
 */
package pl.tallevel.flota.activities;

import android.view.View;

class MainLogoutClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainLogoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logout();
    }
}
