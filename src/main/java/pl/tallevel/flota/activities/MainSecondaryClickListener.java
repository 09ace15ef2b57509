package pl.tallevel.flota.activities;

import android.view.View;

class MainSecondaryClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainSecondaryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.logout();
    }
}
