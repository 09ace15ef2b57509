/*
 * Wizard step for choosing the driver of the current Przydzial, either by picking an employee from
 * an autocomplete list or by typing surname and first name. loadFormData chooses the mode from the
 * stored record, and prepareInputs switches which inputs are editable. Picking a list entry writes
 * the employee fields into the Przydzial and saves at once, while the Next button saves typed
 * names through saveData before advancing. When przy_rodzaj is not 0 the stored name is shown
 * read-only and both mode buttons are disabled.
 */
package pl.tallevel.flota.modules.przydzialy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import app.adapters.PracownikAdapter;
import app.util.Alerts;
import app.util.StringUtils;

import pl.tallevel.flota.components.AutoCompleteTextViewLoader;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Pracownik;
import pl.tallevel.flota.models.Przydzial;
import pl.tallevel.flota.models.ValidatorException;
import pl.tallevel.flota.modules.common.WizardActivity;
import pl.tallevel.flota.modules.common.WizardFragment;

public class KierowcaFragment extends WizardFragment{


    /**
     * Filled by KierowcaFragment_ViewBinding during ButterKnife.bind in onCreateView.
     */
    EditText eNazwisko;
    EditText eImie;
    AutoCompleteTextViewLoader pracAutoComplete;
    ProgressBar pb_loading_indicator;
    RadioButton rbUserByList;
    RadioButton rbUserByHand;


    /**
     * true makes the autocomplete active and locks and clears both name fields; false does the
     * reverse and clears the autocomplete text. Only the inputs are cleared, not the values
     * already stored in the Przydzial.
     */
    private void prepareInputs(Boolean disableInputs)
    {

        if(disableInputs==true)
        {

            eNazwisko.setFocusable(false);
            eNazwisko.setClickable(false);
            eNazwisko.setBackgroundResource(R.drawable.edit_inactive);
            eNazwisko.setText("");

            eImie.setFocusable(false);
            eImie.setClickable(false);
            eImie.setBackgroundResource(R.drawable.edit_inactive);
            eImie.setText("");

            pracAutoComplete.setFocusable(true);
            pracAutoComplete.setClickable(true);
            pracAutoComplete.setFocusableInTouchMode(true);
            pracAutoComplete.setBackgroundResource(R.drawable.edit_background);
        }
        else
        {
            eNazwisko.setFocusable(true);
            eNazwisko.setClickable(true);
            eNazwisko.setBackgroundResource(R.drawable.edit_background);
            eNazwisko.setFocusableInTouchMode(true);

            eImie.setFocusable(true);
            eImie.setClickable(true);
            eImie.setBackgroundResource(R.drawable.edit_background);
            eImie.setFocusableInTouchMode(true);

            pracAutoComplete.setFocusable(false);
            pracAutoComplete.setClickable(false);
            pracAutoComplete.setBackgroundResource(R.drawable.edit_inactive);
            pracAutoComplete.setText("");
        }
    }

    /**
     * The record is overwritten only for przy_rodzaj 0 in manual mode: prac_id and nr_prac become
     * null and the typed names are stored. In list mode the autocomplete click has already filled
     * the fields. The record is saved in every case, and an exception from save propagates to
     * btnNextFormOnClick.
     */
    private void saveData() throws Exception{
        Przydzial przydzial = (Przydzial)getController().getItemData();

        if(przydzial.przy_rodzaj==0) {
            if (rbUserByHand.isChecked()) {
                przydzial.prac_id = null;
                przydzial.nazwisko = eNazwisko.getText().toString();
                przydzial.imie =  eImie.getText().toString();
                przydzial.nr_prac = null;
            }
        }

        przydzial.save();
    }


    /**
     * This method will create a new instances of the fragment, and set its initialization parameter.
     */
    public static KierowcaFragment newInstance(String subTitle)
    {
        KierowcaFragment fragment = new KierowcaFragment();

        Bundle args = new Bundle();
        args.putString("subTitle", subTitle);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected below are called for this
        // fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_take_picture) {
            // The camera is opened through the host activity, so the host must be a
            // WizardActivity.
            WizardActivity activity = (WizardActivity)getActivity();
            activity.showCamera("0","-");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void btnNextFormOnClick(View v) {

        // Advances only if saveData succeeds. A ValidatorException is shown as information; any
        // other error is shown through nullToEmpty, which guards against a null message.
        try{
            saveData();
            super.btnNextFormOnClick(v);
        }
        catch(Exception e)
        {
            if(e instanceof ValidatorException)
            {
                Alerts.showAlert(getController().getCtx(),"Informacja",e.getMessage());
            }
            else
                Alerts.showAlert(getController().getCtx(),"Błąd", StringUtils.nullToEmpty(e.getMessage()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.fragment_kierowca, container, false);
        ButterKnife.bind(this,view);

        // Must come before initUI and loadFormData, which both use getController().
        setController(((WizardActivity) getActivity()).getmController());

        setSubTitle();
        setTitle();

        initUI();

        loadFormData();

        return view;
    }

    public void initUI() {
        // Links the progress bar to the autocomplete, and the adapter supplies the Pracownik items
        // for the list.
        pracAutoComplete.setLoadingIndicator(pb_loading_indicator);
        pracAutoComplete.setAdapter(new PracownikAdapter(getController().getCtx()));
        pracAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A null item is ignored; otherwise id, names and employee number are copied into
                // the Przydzial and saved right away, without waiting for the Next button.
                Pracownik pr = (Pracownik) adapterView.getItemAtPosition(position);
                if (pr != null) {
                    Przydzial przydzial = (Przydzial) getController().getItemData();

                    przydzial.prac_id = pr.prac_id;
                    przydzial.nazwisko = pr.nazwisko;
                    przydzial.imie = pr.imie;
                    przydzial.nr_prac = pr.nr_prac;
                    przydzial.save();
                    Alerts.showToast(getController().getCtx(), pr.nazwisko + " " + pr.imie, true);
                }
            }
        });
        rbUserByList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each radio button switches the inputs at once; neither listener touches the
                // stored Przydzial.
                prepareInputs(true);
            }
        });

        rbUserByHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prepareInputs(false);
            }
        });
    }

    /**
     * For przy_rodzaj 0, a positive prac_id selects list mode showing surname and first name; with
     * no id and both names empty, list mode with empty text; otherwise manual mode with the stored
     * names. For example, prac_id null, nazwisko set and imie null gives manual mode with an empty
     * first-name field.
     */
    public void loadFormData() {

        Przydzial przydzial = (Przydzial)getController().getItemData();

        if(przydzial.przy_rodzaj==0) {
            if (przydzial.prac_id != null && przydzial.prac_id > 0) {
                rbUserByList.setChecked(true);
                prepareInputs(true);
                pracAutoComplete.setText(StringUtils.nullToEmpty(przydzial.nazwisko) + " " + StringUtils.nullToEmpty(przydzial.imie));
            } else {

                if (StringUtils.nullToEmpty(przydzial.nazwisko).equals("") && StringUtils.nullToEmpty(przydzial.imie).equals("")) {
                    rbUserByList.setChecked(true);
                    prepareInputs(true);
                    pracAutoComplete.setText("");
                } else {
                    rbUserByHand.setChecked(true);
                    prepareInputs(false);
                    eNazwisko.setText(StringUtils.nullToEmpty(przydzial.nazwisko));
                    eImie.setText(StringUtils.nullToEmpty(przydzial.imie));
                }

            }
        }
        else
        {
            // prepareInputs(true) makes the autocomplete focusable and clickable again, so it is
            // locked afterwards; the text set first survives because that call clears only the
            // name fields.
            pracAutoComplete.setText(StringUtils.nullToEmpty(przydzial.nazwisko) + " " + StringUtils.nullToEmpty(przydzial.imie));
            prepareInputs(true);
            rbUserByList.setChecked(true);
            pracAutoComplete.setFocusable(false);
            pracAutoComplete.setClickable(false);
            rbUserByHand.setEnabled(false);
            rbUserByList.setEnabled(false);
        }
    }

}
