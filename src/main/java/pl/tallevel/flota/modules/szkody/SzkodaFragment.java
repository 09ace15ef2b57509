/*
 * First step of the damage-report wizard: it shows the vehicle and the Szkoda held by the
 * controller, lets the user edit it and writes it back when moving on. onCreateView takes the
 * controller from the hosting WizardActivity and fills the spinners before loadFormData selects
 * values in them. The next button runs saveData, which copies each field into the item with the
 * same order of checks and the same messages as SzkodaController.validateSzkodaForm. The back
 * button leaves the activity instead of paging back.
 */
package pl.tallevel.flota.modules.szkody;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.repo.KodRepo;
import app.util.Alerts;
import app.util.DateUtils;
import app.util.KodSpinnerUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Kod;
import pl.tallevel.flota.models.Szkoda;
import pl.tallevel.flota.models.ValidatorException;
import pl.tallevel.flota.modules.common.DatePickerDialogFragment;
import pl.tallevel.flota.modules.common.WizardActivity;
import pl.tallevel.flota.modules.common.WizardFragment;

public class SzkodaFragment extends WizardFragment {

    /**
     * Assigned by ButterKnife.bind in onCreateView. eRejestr and eMarka are display only; the
     * inputs are read back in saveData, and the two buttons only fill eSzkodaData.
     */
    TextView eRejestr;

    TextView eMarka;

    EditText eSzkodaData;

    Button btnSzkodaDataPicker;

    Button btnSzkodaDataAktualna;

    EditText eNrSzkody;

    EditText eNrSzkodyTU;

    Spinner spinSzkodaRodzaj;

    EditText eZgloNazwiskoImie;

    EditText eZgloTelefon;

    EditText eZgloEmail;

    EditText eStanLicznika;

    EditText eSzkodaMiejsce;

    EditText eSzkodaPrzyczyna;

    EditText eSzkodaOpis;

    Spinner spinSzkodaCzyBylaPolicja;

    Spinner spinSzkodaCzyHolowany;

    Spinner spinSzkodaCzyPojazdNiejezdny;

    /**
     * Puts a "-" entry first so that a report with no type can select it and saveData rejects it.
     * The remaining entries come from code group "sa1017" in the order KodRepo returns them.
     */
    private List<Kod> getSzkodaRodzaj() {
        List<Kod> tkod = KodRepo.findKodGroup("sa1017");
        List<Kod> kody = new ArrayList<>();
        kody.add(new Kod("-", "- ? -", ""));
        for (Kod tk : tkod) {
            kody.add(tk);
        }
        return kody;
    }

    private void initSpinners() {
        // The three yes/no spinners each get their own list from createKodList. All four spinners
        // must be bound before loadFormData selects values in them.
        KodSpinnerUtils.bindKodSpinner(getController().getCtx(), spinSzkodaCzyBylaPolicja, KodSpinnerUtils.createKodList());
        KodSpinnerUtils.bindKodSpinner(getController().getCtx(), spinSzkodaCzyHolowany, KodSpinnerUtils.createKodList());
        KodSpinnerUtils.bindKodSpinner(getController().getCtx(), spinSzkodaCzyPojazdNiejezdny, KodSpinnerUtils.createKodList());
        KodSpinnerUtils.bindKodSpinner(getController().getCtx(), spinSzkodaRodzaj, getSzkodaRodzaj());
    }

    private void initUI() {
        // Relabels the base previous button to match btnPreviousFormOnClick, which leaves the
        // screen.
        btnPreviousForm.setText("Wyjdź");

        btnSzkodaDataPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence month + 1. Month index 0 becomes
                        // "01" and day 5 becomes "05", after the year and a dash.
                        String date = String.valueOf(year) + "-" + StringUtils.padTwoDigits(month + 1) + "-" + StringUtils.padTwoDigits(dayOfMonth);
                        eSzkodaData.setText(date);
                    }
                };

                DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment(datePickerListener);
                datePickerDialogFragment.show(getFragmentManager(), "DatePicker");
            }
        });

        btnSzkodaDataAktualna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eSzkodaData.setText(DateUtils.formatDate(new Date()));
            }
        });
    }

    /**
     * Null text fields show as empty. For the type spinner and the yes/no spinners, a null or
     * empty value selects "-".
     */
    private void loadFormData() {

        Szkoda szkoda = (Szkoda) getController().getItemData();

        eRejestr.setText(szkoda.rejestr);
        eMarka.setText(szkoda.marka);

        String szkodaData = DateUtils.formatDate(szkoda.data_szkody);
        eSzkodaData.setText(szkodaData);

        eNrSzkody.setText(StringUtils.nullToEmpty(szkoda.nr_szkody));
        eNrSzkodyTU.setText(StringUtils.nullToEmpty(szkoda.nr_szkody_tu));

        if (StringUtils.nullToEmpty(szkoda.rodz_szkody).equals("")) {
            KodSpinnerUtils.selectKodValue(spinSzkodaRodzaj, "-");
        } else {
            KodSpinnerUtils.selectKodValue(spinSzkodaRodzaj, StringUtils.nullToEmpty(szkoda.rodz_szkody));
        }

        eZgloNazwiskoImie.setText(StringUtils.nullToEmpty(szkoda.zglo_nazwisko_imie));
        eZgloTelefon.setText(StringUtils.nullToEmpty(szkoda.zglo_telefon));
        eZgloEmail.setText(StringUtils.nullToEmpty(szkoda.zglo_email));

        eStanLicznika.setText(StringUtils.nullToEmpty(szkoda.stan_licz));
        eSzkodaMiejsce.setText(StringUtils.nullToEmpty(szkoda.szkoda_miejsce));
        eSzkodaPrzyczyna.setText(StringUtils.nullToEmpty(szkoda.szkoda_przyczyna));
        eSzkodaOpis.setText(StringUtils.nullToEmpty(szkoda.szkoda_opis));

        if (StringUtils.nullToEmpty(szkoda.czy_policja).equals("")) {
            KodSpinnerUtils.selectKodValue(spinSzkodaCzyBylaPolicja, "-");
        } else {
            KodSpinnerUtils.selectKodValue(spinSzkodaCzyBylaPolicja, StringUtils.nullToEmpty(szkoda.czy_policja));
        }

        if (StringUtils.nullToEmpty(szkoda.czy_holowany).equals("")) {
            KodSpinnerUtils.selectKodValue(spinSzkodaCzyHolowany, "-");
        } else {
            KodSpinnerUtils.selectKodValue(spinSzkodaCzyHolowany, StringUtils.nullToEmpty(szkoda.czy_holowany));
        }

        if (StringUtils.nullToEmpty(szkoda.czy_niejezdny).equals("")) {
            KodSpinnerUtils.selectKodValue(spinSzkodaCzyPojazdNiejezdny, "-");
        } else {
            KodSpinnerUtils.selectKodValue(spinSzkodaCzyPojazdNiejezdny, StringUtils.nullToEmpty(szkoda.czy_niejezdny));
        }
    }

    public static SzkodaFragment newInstance(String subTitle) {
        SzkodaFragment szkodaFragment = new SzkodaFragment();

        Bundle bundle = new Bundle();
        bundle.putString("subTitle", subTitle);
        szkodaFragment.setArguments(bundle);

        return szkodaFragment;
    }


    /**
     * Each field is assigned to the in-memory item before the next check. A failed check therefore
     * leaves the earlier fields changed but unsaved. Spinner values come from the selected item's
     * string form and are compared with "-" in the same way as in the validator.
     */
    private void saveData() throws Exception {
        Szkoda szkoda = (Szkoda) getController().getItemData();

        String szkodaData = eSzkodaData.getText().toString();
        if (szkodaData.equals("")) {
            throw new ValidatorException("Podaj datę szkody");
        }
        szkoda.data_szkody = DateUtils.parseDate(szkodaData);

        szkoda.rodz_szkody = spinSzkodaRodzaj.getSelectedItem().toString();
        if (StringUtils.nullToEmpty(szkoda.rodz_szkody).equals("-") || StringUtils.nullToEmpty(szkoda.rodz_szkody).equals("")) {
            throw new ValidatorException("Podaj rodzaj szkody");
        }

        // Both claim numbers are optional and stored as typed, possibly empty.
        szkoda.nr_szkody = eNrSzkody.getText().toString();
        szkoda.nr_szkody_tu = eNrSzkodyTU.getText().toString();

        szkoda.zglo_nazwisko_imie = eZgloNazwiskoImie.getText().toString();

        if (StringUtils.nullToEmpty(szkoda.zglo_nazwisko_imie).equals("")) {
            throw new ValidatorException("Podaj nazwisko i imię zgłaszającego");
        }

        szkoda.zglo_telefon = eZgloTelefon.getText().toString();
        if (StringUtils.nullToEmpty(szkoda.zglo_telefon).equals("")) {
            throw new ValidatorException("Podaj telefon zgłaszającego");
        }

        szkoda.zglo_email = eZgloEmail.getText().toString();
        if (StringUtils.nullToEmpty(szkoda.zglo_email).equals("")) {
            throw new ValidatorException("Podaj e-mail zgłaszającego");
        }

        String stanLicz = eStanLicznika.getText().toString();
        // Empty text is caught first so it gets a validation message. Non-numeric text makes
        // Integer.valueOf throw NumberFormatException, which btnNextFormOnClick shows under
        // "Błąd". A value of 0 passes here but later fails validateAllData.
        if (StringUtils.nullToEmpty(stanLicz).equals("")) {
            throw new ValidatorException("Podaj stan licznika");
        }
        szkoda.stan_licz = Integer.valueOf(eStanLicznika.getText().toString());

        String szkodaMiejsce = eSzkodaMiejsce.getText().toString();
        if (StringUtils.nullToEmpty(szkodaMiejsce).equals("")) {
            throw new ValidatorException("Podaj miejsce powstania szkody");
        }
        szkoda.szkoda_miejsce = eSzkodaMiejsce.getText().toString();

        String przyczyna = eSzkodaPrzyczyna.getText().toString();
        if (StringUtils.nullToEmpty(przyczyna).equals("")) {
            throw new ValidatorException("Podaj przyczynę szkody");
        }
        szkoda.szkoda_przyczyna = eSzkodaPrzyczyna.getText().toString();

        String opis = eSzkodaOpis.getText().toString();
        if (StringUtils.nullToEmpty(opis).equals("")) {
            throw new ValidatorException("Podaj opis szkody");
        }
        szkoda.szkoda_opis = eSzkodaOpis.getText().toString();

        String czyPolicja = spinSzkodaCzyBylaPolicja.getSelectedItem().toString();
        if (StringUtils.nullToEmpty(czyPolicja).equals("") || StringUtils.nullToEmpty(czyPolicja).equals("-")) {
            throw new ValidatorException("Podaj czy była policja");
        }
        szkoda.czy_policja = czyPolicja;

        String czyHolowany = spinSzkodaCzyHolowany.getSelectedItem().toString();
        if (StringUtils.nullToEmpty(czyHolowany).equals("") || StringUtils.nullToEmpty(czyHolowany).equals("-")) {
            throw new ValidatorException("Podaj czy pojazd był holowany");
        }
        szkoda.czy_holowany = czyHolowany;

        String czyNiejezdny = spinSzkodaCzyPojazdNiejezdny.getSelectedItem().toString();
        if (StringUtils.nullToEmpty(czyNiejezdny).equals("") || StringUtils.nullToEmpty(czyNiejezdny).equals("-")) {
            throw new ValidatorException("Podaj czy pojazd niejezdny");
        }
        szkoda.czy_niejezdny = czyNiejezdny;

        // Persisted only after every check has passed.
        szkoda.save();
    }

    @Override
    public void btnNextFormOnClick(View view) {
        // The base class advances the wizard only when saveData returns without throwing.
        // Validation errors show under "Informacja", and any other error shows under "Błąd" with a
        // null message shown as empty text.
        try {
            this.saveData();
            super.btnNextFormOnClick(view);
        } catch (Exception e) {
            if (e instanceof ValidatorException) {
                Alerts.showAlert(getController().getCtx(), "Informacja", e.getMessage());
            } else {
                Alerts.showAlert(getController().getCtx(), "Błąd", StringUtils.nullToEmpty(e.getMessage()));
            }
        }
    }

    @Override
    public void btnPreviousFormOnClick(View view) {
        // Leaves through the activity's back handling instead of the base class's previous-step
        // action.
        getActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_szkoda, container, false);
        ButterKnife.bind(this, view);

        // The controller must be set before the titles, spinners and form data, all of which read
        // it.
        setController(((WizardActivity) getActivity()).getmController());
        setSubTitle();
        setTitle();

        initSpinners();
        initUI();
        loadFormData();

        return view;
    }
}
