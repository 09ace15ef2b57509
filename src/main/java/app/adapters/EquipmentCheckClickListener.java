package app.adapters;

import android.view.View;
import android.widget.CheckBox;

import app.repo.PojWyposRepo;

/**
 * ClickListener for CheckBoxes and updates their values in {@link PojWyposRepo}
 * upon click.
 *
 */
class EquipmentCheckClickListener implements View.OnClickListener {
    final EquipmentCursorAdapter adapter;

    EquipmentCheckClickListener(EquipmentCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        // The tag must hold a Long id set at bind time, or the cast throws. The new checked state
        // is stored at once.
        PojWyposRepo.setWartosc((long) checkBox.getTag(), checkBox.isChecked());
    }
}
