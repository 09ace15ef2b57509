package app.adapters;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import pl.tallevel.flota.models.RefreshEvent;

/**
 * ClickListener that posts a {@link RefreshEvent} for the id stored in
 * the clicked view's tag.
 *
 */
class EquipmentNotesClickListener implements View.OnClickListener {
    final EquipmentCursorAdapter adapter;

    EquipmentNotesClickListener(EquipmentCursorAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v) {
        // The tag must be a Long. The same id is sent as text and narrowed to int, which keeps
        // only its low 32 bits.
        long itemId = (long) v.getTag();
        EventBus.getDefault().post(new RefreshEvent(String.valueOf(itemId), 1, (int)itemId));
    }
}
