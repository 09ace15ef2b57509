/*
 * First wizard page of the odometer update, where the user enters the reading date, time and
 * counter value for the vehicle shown. On creation it binds the views, takes the controller from
 * the host WizardActivity, and loads the shared Licznik item into the form. Picker buttons and
 * "current" buttons fill the date and time fields. Pressing Next writes the validated form back to
 * the same item and saves it before the wizard moves on. The controller later sends this same
 * item.
 */
package pl.tallevel.flota.modules.liczniki;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import app.util.Alerts;
import app.util.DateUtils;
import app.util.IntParser;
import app.util.StringUtils;

import java.util.Date;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Licznik;
import pl.tallevel.flota.models.ValidatorException;
import pl.tallevel.flota.modules.common.DatePickerDialogFragment;
import pl.tallevel.flota.modules.common.TimePickerDialogFragment;
import pl.tallevel.flota.modules.common.WizardActivity;
import pl.tallevel.flota.modules.common.WizardFragment;

public class LicznikFragment extends WizardFragment {

    TextView eRejestr;
    TextView eMarka;
    EditText eData;
    EditText eGodz;
    EditText eStanLicznika;
    Button btnDatePicker;
    Button btnDataAktualna;
    Button btnTimePicker;
    Button btnGodzAktualna;


    private void initUI() {
        // On this first page the previous button is relabelled to exit, and its handler below
        // leaves through onBackPressed.
        btnPreviousForm.setText("Wyjdź");
        btnDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePicker months count from zero, hence the +1. For example,
                        // monthOfYear 0 and dayOfMonth 5 give "-01-05" after the year.
                        String selectedDate =String.valueOf(year) + "-" + StringUtils.padTwoDigits(monthOfYear + 1) + "-" + StringUtils.padTwoDigits(dayOfMonth);
                        eData.setText(selectedDate);
                    }
                };
                DatePickerDialogFragment dialogFragment=new DatePickerDialogFragment(pDateSetListener);
                dialogFragment.show(getFragmentManager(), "DatePicker");
            }
        });

        btnTimePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog.OnTimeSetListener pTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minuteOfHour) {

                        // Hour and minute are zero-padded, so 9 and 5 become "09:05".
                        eGodz.setText(new StringBuilder()
                                .append(StringUtils.padTwoDigits(hourOfDay))
                                .append(":")
                                .append(StringUtils.padTwoDigits(minuteOfHour)));
                    }
                };
                TimePickerDialogFragment dialogFragment=new TimePickerDialogFragment(pTimeSetListener);
                dialogFragment.show(getFragmentManager(), "TimePicker");
            }
        });

        btnDataAktualna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is filled with DateUtils' own format, the format that saveData later
                // checks with isValidDate.
                eData.setText(DateUtils.formatDate(new Date()));
            }
        });

        btnGodzAktualna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eGodz.setText(DateUtils.formatTime(new Date()));
            }
        });
    }

    private void loadFormData() {
        Licznik dataItem;
        dataItem = (Licznik) getController().getItemData();
        eRejestr.setText(dataItem.rejestr);
        eMarka.setText(dataItem.marka);
        eData.setText(DateUtils.formatDate(dataItem.data_licznik));
        eGodz.setText(DateUtils.formatTime(dataItem.data_licznik));


        // A stored 0, such as the value of a freshly created record, shows as an empty field, so
        // the user has to type a reading.
        int licznik=IntParser.toInt(dataItem.licznik);
        if (licznik>0)
            eStanLicznika.setText(String.valueOf(licznik));
        else
            eStanLicznika.setText("");

    }

    public static LicznikFragment newInstance(String subTitle) {
        LicznikFragment fragment = new LicznikFragment();
        Bundle args = new Bundle();
        args.putString("subTitle", subTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The checks run in a fixed order (date present, date valid, time present, time valid, counter
     * above zero) and throw on the first failure. The date is assigned to the item before the
     * counter check, but save runs only after every check passes.
     */
    private void saveData() throws Exception {
        Licznik dataItem= (Licznik) getController().getItemData();

        String data = eData.getText().toString().trim();
        String godz = eGodz.getText().toString().trim();
        if (data.equals(""))
            throw new ValidatorException("Podaj datę");
        if (!DateUtils.isValidDate(StringUtils.nullToEmpty(data) ))
            throw new ValidatorException("Nieprawidłowa data");
        if (godz.equals(""))
            throw new ValidatorException("Podaj godzinę");
        if (!DateUtils.isValidTime(StringUtils.nullToEmpty(godz)))
            throw new ValidatorException("Nieprawidłowa godzina");

        // Date and time are joined with one space, for example "yyyy-MM-dd" plus " " plus "HH:mm",
        // and parsed together into one timestamp.
        String dataGodz=data+" "+godz;
        dataItem.data_licznik=DateUtils.parseDateTime(dataGodz);

        // Text that cannot be parsed is handled like zero or a negative value: it falls into the
        // else branch and is rejected.
        int licznik=IntParser.parseIntOrDefault(eStanLicznika.getText().toString());
        if (licznik>0)
            dataItem.licznik=IntParser.parseIntOrDefault(eStanLicznika.getText().toString());
        else
            throw new ValidatorException("Podaj stan licznika");

        dataItem.save();
    }

    @Override
    public void btnNextFormOnClick(View view) {
        try {
            saveData();
            super.btnNextFormOnClick(view);
        }
        catch (Exception exc) {
            String msg="";
            if (exc instanceof ValidatorException)
                Alerts.showAlert(getController().getCtx(), "Informacja", exc.getMessage());
            else
            {

                msg=StringUtils.nullToEmpty(exc.getMessage());
                Alerts.showAlert(getController().getCtx(), "Błąd", msg);
            }

        }
    }

    @Override
    public void btnPreviousFormOnClick(View view) {
        getActivity().onBackPressed();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_licznik, container, false);
        ButterKnife.bind(this, v);
        // setController must run before loadFormData, which reads the item through getController.
        // The host activity must be a WizardActivity for this cast to work.
        setController(((WizardActivity )getActivity()).getmController());
        setSubTitle();
        setTitle();
        // initUI relies on btnPreviousForm, which the superclass binding fills during
        // ButterKnife.bind above.
        initUI();
        loadFormData();

        return v;
    }



}
