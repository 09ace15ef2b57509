package pl.tallevel.flota.activities;

import android.view.View;

class MainPrimaryClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainPrimaryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.attemptLogin(null, null);
    }
}
