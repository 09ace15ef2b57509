package pl.tallevel.flota.modules.common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * The listener is given on construction and receives the picked date. A picker that the framework
 * recreates, e.g. after a rotation, has none, so its pick is dropped.
 */
public class DatePickerDialogFragment extends DialogFragment {
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    public DatePickerDialogFragment() {
    }

    public DatePickerDialogFragment(DatePickerDialog.OnDateSetListener mDateSetListener) {
        this.mDateSetListener = mDateSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // Defaults to today. Calendar.MONTH is zero-based, as DatePickerDialog expects.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), mDateSetListener, year, month, day);
    }
}
