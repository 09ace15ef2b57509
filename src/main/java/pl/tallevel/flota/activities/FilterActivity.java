/*
 * One screen with two modes chosen by the "rodzaj" extra. The value "sorter" shows sort-field and
 * sort-direction spinners plus reminder fields; any other value shows text filter fields prefilled
 * from the session's SearchFilter. onCreate picks the mode, hides the other mode's views and
 * attaches FilterApplyListener and FilterCancelListener to the confirm and cancel buttons, passing
 * this activity to both. onSaveInstanceState stores the mode and the "kartot" card type, so a
 * recreated screen returns in the same mode.
 */
package pl.tallevel.flota.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.adapters.SortByAdapter;
import app.adapters.SortDirectionAdapter;
import app.repo.ConfigRepo;
import app.util.IntParser;
import app.util.StringUtils;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.application.SearchFilter;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.SortByItem;
import pl.tallevel.flota.models.SortDirectionItem;

public class FilterActivity extends Activity
{
    // Declare Variables
    Context context;
    /**
     * Given adapters only in sorter mode; in filter mode they stay without adapters and are
     * hidden.
     */
    Spinner spinSortDirection,spinSortBy;
    private List<SortDirectionItem> sortDirectionItems;
    private List<SortByItem> sortByItems;
    private TextView labelStru1;

    /**
     * Used only in filter mode and hidden in sorter mode.
     */
    EditText editNazwisko, editMarka, editRejestr, editStru1, editStatus;

    /**
     * True for every "rodzaj" other than "sorter".
     */
    Boolean isFilterMode;
    String cardType;

    /**
     * Selects the first item whose direction equals value. If none match, for example when the
     * config value is null, the spinner stays at its first item. With items asc, desc and value
     * "desc", position 1 is selected.
     */
    private void selectDirection(Spinner spinner, Object value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            SortDirectionItem item = (SortDirectionItem)spinner.getItemAtPosition(i);
            if (item.direction.equals(value)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Same scan as selectDirection, matched on fieldName; with value "marka", position 1 is
     * selected, given the order built in initSortItems.
     */
    private void selectSortBy(Spinner spinner, Object value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            SortByItem item = (SortByItem)spinner.getItemAtPosition(i);
            if (item.fieldName.equals(value)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * List order sets the spinner positions: rejestr, marka, status, stru1, then asc and desc.
     * This has to run before setSortByAdapter and setSortDirectionAdapter, which hand these lists
     * to the adapters. The stru1 label comes from config.
     */
    public void initSortItems() {
    this.sortByItems = new ArrayList<>();
    this.sortByItems.add(new SortByItem(this.context.getString(R.string.sort_rejestr),"rejestr"));
    this.sortByItems.add(new SortByItem(this.context.getString(R.string.sort_marka),"marka"));
    this.sortByItems.add(new SortByItem("Status","status"));
    this.sortByItems.add(new SortByItem(ConfigRepo.getConfigValue(ConfigRepo.configStru1Key), "stru1"));
    this.sortDirectionItems = new ArrayList<>();
    this.sortDirectionItems.add(new SortDirectionItem(this.context.getString(R.string.sort_dir_asc),"asc"));
    this.sortDirectionItems.add(new SortDirectionItem(this.context.getString(R.string.sort_dir_desc),"desc"));
    }

    public void setSortByAdapter() {
        this.spinSortBy.setAdapter(new SortByAdapter(this.context, this.sortByItems));
    }

    public void setSortDirectionAdapter() {
        this.spinSortDirection.setAdapter(new SortDirectionAdapter(this.context, this.sortDirectionItems));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // "rodzaj" is read again from the current intent; "kartot" comes from the cardType field.
        outState.putString("rodzaj", getIntent().getStringExtra("rodzaj"));
        outState.putString("kartot", cardType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        cardType="";
        Bundle extras;
        // After recreation the extras come from the saved bundle. Both keys must be present
        // because equals is called on rodzaj and cardType without null checks.
        if (savedInstanceState == null)
            extras = getIntent().getExtras();
        else
            extras = savedInstanceState;
        String rodzaj = extras.getString("rodzaj");
        cardType = extras.getString("kartot");

        // For example, "filter" gives true and "sorter" gives false.
        isFilterMode = !rodzaj.equals("sorter");

        setContentView(R.layout.activity_filter);
        setFinishOnTouchOutside(false);

        // The reminder fields stay visible only in sorter mode for a card type other than
        // "POJAZDY".
        if (cardType.equals("POJAZDY") || isFilterMode)
        {
            ((EditText) findViewById(R.id.eIloscKm)).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.eIloscDni)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.labPrzypIloscKm)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.labPrzypIloscDni)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.labPrzypUstawienia)).setVisibility(View.GONE);
        }

        spinSortDirection = (Spinner)findViewById(R.id.spinSortDirection);
        spinSortBy=(Spinner)findViewById(R.id.spinSortOrder);
        editRejestr = (EditText) findViewById(R.id.eRejestr);
        editMarka = (EditText) findViewById(R.id.eMarka);
        editNazwisko = (EditText) findViewById(R.id.eNazwisko);
        editStru1 = (EditText) findViewById(R.id.eStru1);
        editStru1.setHint(ConfigRepo.getConfigValue(ConfigRepo.configStru1Key));
        labelStru1 = (TextView) findViewById(R.id.labStru1);
        labelStru1.setText(ConfigRepo.getConfigValue(ConfigRepo.configStru1Key));
        editStatus = (EditText) findViewById(R.id.eStatus);

        if (!isFilterMode)
            setTitle("Sortowanie");

        // If the session holds no filter, the fields stay empty; nullToEmpty turns null filter
        // values into empty text.
        if (isFilterMode)
        {
            SearchFilter filter = AppSession.getInstance().getFilter();
            if (filter != null) {
                editRejestr.setText(StringUtils.nullToEmpty(filter.registrationNumber));
                editMarka.setText(StringUtils.nullToEmpty(filter.brand));
                editNazwisko.setText(StringUtils.nullToEmpty(filter.userName));
                editStatus.setText(StringUtils.nullToEmpty(filter.status));
                editStru1.setText(StringUtils.nullToEmpty(filter.categoryName));
            }
            spinSortDirection.setVisibility(View.GONE);
            spinSortBy.setVisibility(View.GONE);
            TextView labSortowanie = (TextView) findViewById(R.id.labSortowanie);
            labSortowanie.setVisibility(View.GONE);

        }
        else
        {
            initSortItems();
            setSortByAdapter();
            setSortDirectionAdapter();

            // The spinners preselect the stored sort settings; a stored value that matches no item
            // leaves the first item selected.
            String sortField = ConfigRepo.getConfigValue("app_car_list_sort_field_name");
            String sortDirection = ConfigRepo.getConfigValue("app_car_list_sort_dir");

            selectDirection(spinSortDirection,sortDirection);
            selectSortBy(spinSortBy,sortField);

            editNazwisko.setVisibility(View.GONE);
            editRejestr.setVisibility(View.GONE);
            editMarka.setVisibility(View.GONE);
            editStru1.setVisibility(View.GONE);
            editStatus.setVisibility(View.GONE);

            labelStru1.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.labStatus)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.labRejestr)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.labNazwisko)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.labMarka)).setVisibility(View.GONE);

            // 1000 and 14 are the fallback values passed to parseIntOrDefault for the two reminder
            // settings.
            Integer carReminderKm = IntParser.parseIntOrDefault(ConfigRepo.getConfigValue(ConfigRepo.carReminderKmKey),1000);
            Integer carReminderDays = IntParser.parseIntOrDefault(ConfigRepo.getConfigValue(ConfigRepo.carReminderDaysKey),14);

            EditText eIloscKm = (EditText) findViewById(R.id.eIloscKm);
            EditText eIloscDni = (EditText) findViewById(R.id.eIloscDni);

            eIloscKm.setText(carReminderKm.toString());
            eIloscDni.setText(carReminderDays.toString());
        }

        Button btnSetFilter = (Button) findViewById(R.id.btnSetFilter);
        btnSetFilter.setOnClickListener(new FilterApplyListener(this));

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new FilterCancelListener(this));
    }

}
