/*
 * First wizard step of a service request. It fills the form from the controller's AutoryzNag and
 * lets the user pick a request type and a date. On Next it copies the inputs back into that item,
 * checks them, and saves it before the wizard advances. onCreateView binds the views, takes the
 * controller from the parent WizardActivity, then runs initUI and loadFormData in that order. The
 * checks here mirror AutoryzController.validateAutoryzForm, which later runs on the values written
 * here.
 */
package pl.tallevel.flota.modules.autoryz;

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

import app.util.Alerts;
import app.util.DateUtils;
import app.util.KodSpinnerUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.AutoryzNag;
import pl.tallevel.flota.models.Kod;
import pl.tallevel.flota.models.ValidatorException;
import pl.tallevel.flota.modules.common.DatePickerDialogFragment;
import pl.tallevel.flota.modules.common.WizardActivity;
import pl.tallevel.flota.modules.common.WizardFragment;

public class AutoryzFragment extends WizardFragment {

    /**
     * The view fields are package-private so AutoryzFragment_ViewBinding, in the same package, can
     * assign them; they stay null until onCreateView binds the layout.
     */
    TextView eRejestr;

    TextView eMarka;

    Spinner spinAutoryzRodzaj;

    Button btnDatePicker;

    Button btnDataAktualna;

    EditText eDataZglosz;

    EditText eStanLicznika;

    EditText eZgloszNazwiskoImie;

    EditText eZgloszTelefon;

    EditText eZgloszEmail;

    EditText eZgloszZakres;

    EditText eZgloszUwagi;

    /**
     * Android recreates fragments through a public no-argument constructor, so the title is passed
     * through newInstance instead.
     */
    public AutoryzFragment() {
    }

    /**
     * Spinner entries as code and label pairs, with the -1 placeholder first. The codes are not in
     * numeric order, so the displayed order comes from this list, not from the codes.
     */
    private List<Kod> getPrzegladTypList() {
        List<Kod> list = new ArrayList<>();
        list.add(new Kod("-1", "-- ? --"));
        list.add(new Kod("0", "Przegląd"));
        list.add(new Kod("4", "Badanie tech."));
        list.add(new Kod("1", "Naprawa"));
        list.add(new Kod("2", "Opony"));
        list.add(new Kod("3", "Naprawa szkodowa"));
        return list;
    }


    private void initUI() {
        // getController() must already be set, and onCreateView sets it before calling initUI.
        KodSpinnerUtils.bindKodSpinner(getController().getCtx(), spinAutoryzRodzaj, getPrzegladTypList());
        // The back button gets a new label because btnPreviousFormOnClick leaves the screen rather
        // than stepping back.
        btnPreviousForm.setText("Wyjdź");

        btnDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePicker months are zero-based, hence the +1. No zero padding is
                        // added, so monthOfYear 0 and dayOfMonth 5 give the text year-1-5, which
                        // saveData later passes to DateUtils.parseDate.
                        String selectedDate = String.valueOf(year) + "-" + StringUtils.nullToEmpty(monthOfYear + 1) + "-" + StringUtils.nullToEmpty(dayOfMonth);


                        eDataZglosz.setText(selectedDate);
                    }
                };

                // The listener is handed to the dialog fragment and runs when the user confirms a
                // date.
                new DatePickerDialogFragment(datePickerListener).show(getFragmentManager(), "DatePicker");
            }
        });

        btnDataAktualna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Formats the current time with DateUtils, the same formatter loadFormData uses
                // for the stored date.
                eDataZglosz.setText(DateUtils.formatDate(new Date()));
            }
        });


    }

    /**
     * Copies the item into the views; it runs after initUI, so the spinner already has its entries
     * when a value is selected.
     */
    private void loadFormData() {
        AutoryzNag autoryzNag = (AutoryzNag) getController().getItemData();
        eRejestr.setText(autoryzNag.rejestr);
        eMarka.setText(autoryzNag.marka);
        // Selects the spinner entry whose code matches the stored type id written as text.
        KodSpinnerUtils.selectKodValue(spinAutoryzRodzaj, StringUtils.nullToEmpty(autoryzNag.zglosz_rodzaj_id).equals("-1") ? "-1" : StringUtils.nullToEmpty(autoryzNag.zglosz_rodzaj_id));
        eDataZglosz.setText(DateUtils.formatDate(autoryzNag.zglosz_data));
        eStanLicznika.setText(StringUtils.nullToEmpty(autoryzNag.licznik));
        eZgloszNazwiskoImie.setText(StringUtils.nullToEmpty(autoryzNag.zglosz_nazwisko_imie));
        eZgloszTelefon.setText(StringUtils.nullToEmpty(autoryzNag.zglosz_telefon_kom));
        eZgloszEmail.setText(StringUtils.nullToEmpty(autoryzNag.zglosz_email));
        eZgloszZakres.setText(StringUtils.nullToEmpty(autoryzNag.zglosz_zakres));
        eZgloszUwagi.setText(StringUtils.nullToEmpty(autoryzNag.zglosz_uwagi));
    }

    /**
     * The title goes into the arguments bundle under the key subTitle.
     */
    public static AutoryzFragment newInstance(String title) {
        AutoryzFragment myFragment = new AutoryzFragment();
        Bundle args = new Bundle();
        args.putString("subTitle", title);
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Writes the form into the shared item and saves it only when every check passes. Type, name,
     * phone and email are assigned before their checks, while zakres and uwagi are checked first.
     * An early throw can therefore leave some new values on the in-memory item without saving it.
     */
    private void saveData() throws Exception {
        AutoryzNag autoryzNag = ((AutoryzNag) getController().getItemData());

        // The selected item's toString() is parsed as an integer; text that is not a number throws
        // NumberFormatException.
        autoryzNag.zglosz_rodzaj_id = Integer.valueOf(spinAutoryzRodzaj.getSelectedItem().toString());


        if (autoryzNag.zglosz_rodzaj_id == -1) {
            throw new ValidatorException("Podaj rodzaj zgłoszenia");
        }

        String zglosz_data = eDataZglosz.getText().toString();

        if (zglosz_data.equals("")) {
            throw new ValidatorException("Podaj datę zgłoszenia");
        }

        autoryzNag.zglosz_data = DateUtils.parseDate(zglosz_data);


        if (StringUtils.nullToEmpty(eStanLicznika.getText().toString()).equals("")) {
            throw new ValidatorException("Podaj stan licznika");
        }

        // A non-numeric or out-of-int-range counter throws NumberFormatException here; 0 is
        // accepted at this step and rejected later by the controller's validation.
        autoryzNag.licznik = Integer.valueOf(eStanLicznika.getText().toString());

        autoryzNag.zglosz_nazwisko_imie = eZgloszNazwiskoImie.getText().toString();

        if (StringUtils.nullToEmpty(autoryzNag.zglosz_nazwisko_imie).equals("")) {
            throw new ValidatorException("Podaj nazwisko i imię zgłaszającego");
        }


        autoryzNag.zglosz_telefon_kom = eZgloszTelefon.getText().toString();

        if (StringUtils.nullToEmpty(autoryzNag.zglosz_telefon_kom).equals("")) {
            throw new ValidatorException("Podaj telefon zgłaszającego");
        }


        autoryzNag.zglosz_email = eZgloszEmail.getText().toString();

        if (StringUtils.nullToEmpty(autoryzNag.zglosz_email).equals("")) {
            throw new ValidatorException("Podaj e-mail zgłaszającego");
        }

        if (StringUtils.nullToEmpty(eZgloszZakres.getText().toString()).equals("")) {
            throw new ValidatorException("Podaj zakres");
        }

        autoryzNag.zglosz_zakres = eZgloszZakres.getText().toString();

        if (StringUtils.nullToEmpty(eZgloszUwagi.getText().toString()).equals("")) {
            throw new ValidatorException("Podaj uwagi");
        }

        autoryzNag.zglosz_uwagi = eZgloszUwagi.getText().toString();

        // Persisted only when all the checks above have passed.
        autoryzNag.save();

    }


    @Override
    public void btnNextFormOnClick(View v) {
        try {
            saveData();
            super.btnNextFormOnClick(v);
        } catch (Exception e) {
            String title;
            String msg;
            if (e instanceof ValidatorException) {
                title = "Informacja";
                msg = e.getMessage();
            } else {
                title = "Błąd";
                msg = StringUtils.nullToEmpty(e.getMessage());
            }
            Alerts.showAlert(getController().getCtx(), title, msg);
        }
    }

    @Override
    public void btnPreviousFormOnClick(View v) {
        this.getActivity().onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_autoryz, container, false);
        ButterKnife.bind(this, view);
        WizardActivity parentActivity = (WizardActivity) getActivity();
        setController(parentActivity.getmController());
        setSubTitle();
        setTitle();
        initUI();
        loadFormData();
        return view;
    }
}
