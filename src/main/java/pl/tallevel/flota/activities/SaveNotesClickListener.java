/*
 * Click handler that copies the notes text into the activity's item, saves it, posts a
 * RefreshEvent("RefreshList", 2, 0) on the default EventBus and closes the screen.
 */
package pl.tallevel.flota.activities;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import pl.tallevel.flota.models.RefreshEvent;

class SaveNotesClickListener implements View.OnClickListener {
    final WyposUwagiActivity activity;

    SaveNotesClickListener(WyposUwagiActivity wyposUwagiActivity) {
        this.activity=wyposUwagiActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.item.opis = this.activity.eWyposUwagi.getText().toString();
        this.activity.item.save();
        EventBus.getDefault().post(new RefreshEvent("RefreshList", 2, 0));
        this.activity.finish();
    }
}
