package pl.tallevel.flota.modules.common;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * The listener is given on construction and receives the picked time. A picker that the framework
 * recreates, e.g. after a rotation, has none, so its pick is dropped.
 */
public class TimePickerDialogFragment extends DialogFragment {
    private TimePickerDialog.OnTimeSetListener mTimeSetListener;

    public TimePickerDialogFragment() {
    }

    public TimePickerDialogFragment(TimePickerDialog.OnTimeSetListener mTimeSetListener) {
        this.mTimeSetListener = mTimeSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default time in the picker
        final Calendar c = Calendar.getInstance();

        // HOUR_OF_DAY is 0-23, matching the 24-hour mode set below.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), mTimeSetListener, hour, minute,
                true);
    }
}
