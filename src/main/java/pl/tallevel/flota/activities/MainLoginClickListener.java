/*
 * Turns a click on its view into attemptLogin(null, null) on the MainActivity fixed at
 * construction.
 */
package pl.tallevel.flota.activities;

import android.view.View;

class MainLoginClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainLoginClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.attemptLogin(null, null);
    }
}
