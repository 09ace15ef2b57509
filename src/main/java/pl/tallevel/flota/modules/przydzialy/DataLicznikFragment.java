/*
 * A wizard step where the user enters the date, time, odometer reading and fuel level for a
 * vehicle assignment record held by the wizard controller. onCreateView binds the views, takes the
 * controller from the host WizardActivity, sets the titles, wires the buttons and fills the fields
 * from the record. A przy_rodzaj of 0 selects the wy_ fields, and any other value selects the zd_
 * fields. Pressing next runs saveData, which validates the input, writes it back to the same
 * record and saves it; only then does the base class move on. Validation failures and other errors
 * are shown as alerts.
 */
package pl.tallevel.flota.modules.przydzialy;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import app.repo.CarRepo;
import app.util.Alerts;
import app.util.DateUtils;
import app.util.IntParser;
import app.util.StringUtils;

import java.util.Date;

import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Przydzial;
import pl.tallevel.flota.models.ValidatorException;
import pl.tallevel.flota.modules.common.DatePickerDialogFragment;
import pl.tallevel.flota.modules.common.TimePickerDialogFragment;
import pl.tallevel.flota.modules.common.WizardActivity;
import pl.tallevel.flota.modules.common.WizardFragment;

public class DataLicznikFragment extends WizardFragment {

    EditText eData;
    EditText eGodz;
    Button btnDatePicker;
    Button btnDataAktualna;
    Button btnTimePicker;
    Button btnGodzAktualna;
    EditText eStanLicznika;
    EditText eStanPaliwa;

    /**
     * Stores the sub title in the fragment arguments under "subTitle"; unlike constructor
     * parameters, arguments survive when the system recreates the fragment.
     */
    public static DataLicznikFragment newInstance(String subTitle) {
        DataLicznikFragment fragment = new DataLicznikFragment();
        Bundle args = new Bundle();
        args.putString("subTitle", subTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this flag the menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.fragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId())
        {
            // Opens the host's camera; returning true marks the item as handled so no one else
            // processes it.
            case R.id.action_take_picture:
                WizardActivity activity = (WizardActivity) getActivity();
                activity.showCamera("0", "-");
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_data_liczniki, container,false);
        ButterKnife.bind(this, fragmentView);

        // Must come before loadFormData, which reads the record through getController(); the host
        // activity has to be a WizardActivity, or this cast throws ClassCastException.
        setController(((WizardActivity) getActivity()).getmController());

        setSubTitle();
        setTitle();
        initUI();
        loadFormData();

        return fragmentView;
    }

    private void initUI() {
        // btnPreviousForm is bound by the base binding; on this step it leaves the wizard, which
        // matches btnPreviousFormOnClick.
        btnPreviousForm.setText("Wyjdź");

        // Długie przytrzymanie wpisuje pełny stan paliwa
        eStanPaliwa.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Enters 100, the highest fuel level that saveData accepts; returning true
                // consumes the long click.
                EditText eSP = (EditText) v;
                eSP.setText("100");
                return true;
            }
        });

        // Długie przytrzymanie pustego pola wpisuje aktualny stan licznika pojazdu
        eStanLicznika.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EditText eSL = (EditText) v;
                // Fills only a blank field, so a reading the user already typed is kept; the value
                // comes from the car selected in AppSession.
                if (eSL.getText().toString().trim().equals("")) {
                    eSL.setText(StringUtils.nullToEmpty(CarRepo.findCarById(AppSession.getInstance().getSelectedCarId()).akt_stan_licz));
                }
                return true;
            }
        });

        btnDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen date is written as year, month and day joined by hyphens, with month
                // and day padded to two digits; for example, month index 8 and day 5 end as
                // "-09-05".
                DatePickerDialog.OnDateSetListener setListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // miesiąc w DatePicker liczony jest od 0
                        ((EditText) getView().findViewById(R.id.eData)).setText(String.valueOf(year) + "-" +
                                StringUtils.padTwoDigits(monthOfYear + 1) + "-" +
                                StringUtils.padTwoDigits(dayOfMonth));
                    }
                };
                new DatePickerDialogFragment(setListener).show(getFragmentManager(), "DatePicker");
            }
        });

        btnTimePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes hour and minute, each padded to two digits, joined by a colon, so 7 and 5
                // give "07:05".
                TimePickerDialog.OnTimeSetListener setListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        ((EditText) getView().findViewById(R.id.eGodz)).setText(StringUtils.padTwoDigits(hourOfDay) + ":" + StringUtils.padTwoDigits(minute));
                    }
                };
                new TimePickerDialogFragment(setListener).show(getFragmentManager(), "TimePicker");
            }
        });

        btnDataAktualna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the field from the device clock, using the same DateUtils formatting that
                // loadFormData applies to the stored record.
                eData.setText(DateUtils.formatDate(new Date()));
            }
        });

        btnGodzAktualna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eGodz.setText(DateUtils.formatTime(new Date()));
            }
        });
    }

    /**
     * For both counts, a value of 0 or below leaves the field blank instead of showing "0":
     * wy_licznik 0 shows an empty field, while 15230 shows "15230". A blank field then fails the
     * greater-than-zero check in saveData until the user fills it.
     */
    private void loadFormData() {
        Przydzial przydzial = (Przydzial) getController().getItemData();
        if (przydzial.przy_rodzaj == 0) {
            // rodzaj = 0 : wydanie
            // Data wydania - wyciąga samą datę z przydzial.wy_data
            eData.setText(DateUtils.formatDate(przydzial.wy_data));
            // Godzina wydania - wyciąga tylko godzinę z przydzial.wy_data
            eGodz.setText(DateUtils.formatTime(przydzial.wy_data));
            // Stan licznika
            int stanLicznika = IntParser.toInt(przydzial.wy_licznik);
            if (stanLicznika > 0) eStanLicznika.setText(String.valueOf(stanLicznika));
            else eStanLicznika.setText("");
            // Stan paliwa
            int stanPaliwa = IntParser.toInt(przydzial.wy_stan_pal);
            if (stanPaliwa > 0) eStanPaliwa.setText(String.valueOf(stanPaliwa));
            else eStanPaliwa.setText("");
        } else {
            // rodzaj != 0 : zdanie
            // Data zdania pojazdu - wyciąga tylko datę z przydzial.zd_data
            eData.setText(DateUtils.formatDate(przydzial.zd_data));
            // Godzina zdania pojazdu - wyciąga tylko godzinę z przydzial.zd_data
            eGodz.setText(DateUtils.formatTime(przydzial.zd_data));
            // Stan licznika przy zdaniu
            int stanLicznika = IntParser.toInt(przydzial.zd_licznik);
            if (stanLicznika > 0) eStanLicznika.setText(String.valueOf(stanLicznika));
            else eStanLicznika.setText("");
            // Stan paliwa przy zdaniu
            int stanPaliwa = IntParser.toInt(przydzial.zd_stan_pal);
            if (stanPaliwa > 0) eStanPaliwa.setText(String.valueOf(stanPaliwa));
            else eStanPaliwa.setText("");
        }
    }

    /**
     * Checks run from top to bottom and the first failure throws, so the user sees one message at
     * a time. Fields assigned before a failing check stay changed on the in-memory record, but
     * save() is reached only when every check passes.
     */
    private void saveData() throws Exception {
        Przydzial przydzial = (Przydzial) getController().getItemData();

        String data = eData.getText().toString().trim();
        String godzina = eGodz.getText().toString().trim();
        // Parsed once, before the branch, because both branches apply the same range of 1 to 100:
        // a value of 0 gets the "Podaj" message and 120 gets the "Nieprawidłowy" one.
        int stanPaliwa = StringUtils.toIntOrZero(eStanPaliwa.getText().toString());

        if (przydzial.przy_rodzaj == 0) {
            // Wydanie pojazdu
            if (data.equals("")) throw new ValidatorException("Podaj datę wydania");
            // Emptiness is checked before format, so an empty field gets its own message.
            if (!DateUtils.isValidDate(StringUtils.nullToEmpty(data))) throw new ValidatorException("Nieprawidłowa data wydania");
            if (godzina.equals("")) throw new ValidatorException("Podaj godzinę wydania");
            if (!DateUtils.isValidTime(StringUtils.nullToEmpty(godzina))) throw new ValidatorException("Nieprawidłowa godzina wydania");

            // Złączyć datę i godzinę w jedną wartość i zapisać w przydzial.wy_data
            String dataGodzina = data + " " + godzina;
            przydzial.wy_data = DateUtils.parseDateTime(dataGodzina);

            // Stan licznika przy wydaniu - > 0
            if (IntParser.parseIntOrDefault(eStanLicznika.getText().toString()) <= 0)
                throw new ValidatorException("Podaj stan licznika przy wydaniu");
            // The text is parsed again with the same parser as the check above, so the stored
            // value is the one that passed it.
            przydzial.wy_licznik = IntParser.parseIntOrDefault(eStanLicznika.getText().toString());

            // Stan paliwa przy wydaniu - > 0 && <= 100
            if (stanPaliwa <= 0)
                throw new ValidatorException("Podaj stan paliwa przy wydaniu");
            if (stanPaliwa > 100)
                throw new ValidatorException("Nieprawidłowy stan paliwa przy wydaniu");
            przydzial.wy_stan_pal = stanPaliwa;
        } else {
            // Zdanie pojazdu
            if (data.equals("")) throw new ValidatorException("Podaj datę zdania");
            if (!DateUtils.isValidDate(StringUtils.nullToEmpty(data))) throw new ValidatorException("Nieprawidłowa data zdania");
            if (godzina.equals("")) throw new ValidatorException("Podaj godzinę zdania");
            if (!DateUtils.isValidTime(StringUtils.nullToEmpty(godzina))) throw new ValidatorException("Nieprawidłowa godzina zdania");

            // Złączyć datę i godzinę w jedną wartość i zapisać w przydzial.zd_data oraz przydzial.wy_data
            String dataGodzina = data + " " + godzina;
            przydzial.zd_data = DateUtils.parseDateTime(dataGodzina);
            przydzial.wy_data = DateUtils.parseDateTime(dataGodzina);

            // Stan licznika przy zdaniu - > 0
            if (IntParser.parseIntOrDefault(eStanLicznika.getText().toString()) <= 0)
                throw new ValidatorException("Podaj stan licznika przy zdaniu");
            przydzial.zd_licznik = IntParser.parseIntOrDefault(eStanLicznika.getText().toString());

            // Stan paliwa przy zdaniu - > 0 && <= 100
            if (stanPaliwa <= 0)
                throw new ValidatorException("Podaj stan paliwa przy zdaniu");
            if (stanPaliwa > 100)
                throw new ValidatorException("Nieprawidłowy stan paliwa przy zdaniu");
            przydzial.zd_stan_pal = stanPaliwa;
        }

        // Zapisanie przydziału
        przydzial.save();
    }

    @Override
    public void btnNextFormOnClick(View view) {
        try {
            // super.btnNextFormOnClick runs only after saveData returns, so the wizard never moves
            // past invalid or unsaved data; an exception thrown by super is also caught and shown
            // here.
            saveData();
            super.btnNextFormOnClick(view);
        } catch (Exception ex) {
            String alertTitle;
            String alertMessage;
            // A ValidatorException carries a message meant for the user and is shown under an
            // information title; any other exception is shown under an error title.
            if (ex instanceof ValidatorException) {
                alertTitle = "Informacja";
                alertMessage = ex.getMessage();
            } else {
                alertTitle = "Błąd";
                // Throwable.getMessage can return null, hence nullToEmpty.
                alertMessage = StringUtils.nullToEmpty(ex.getMessage());
            }
            Alerts.showAlert(getController().getCtx(), alertTitle, alertMessage);
        }
    }

    @Override
    public void btnPreviousFormOnClick(View view) {
        // Hands back navigation to the host activity, so this step leaves the wizard instead of
        // opening a previous form.
        getActivity().onBackPressed();
    }
}
