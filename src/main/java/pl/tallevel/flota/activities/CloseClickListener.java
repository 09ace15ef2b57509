/*
 * Click handler that closes the PhotoActivity it was built with and does nothing else.
 */
package pl.tallevel.flota.activities;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PhotoActivity activity;

    CloseClickListener(PhotoActivity photoActivity) {
        this.activity=photoActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
