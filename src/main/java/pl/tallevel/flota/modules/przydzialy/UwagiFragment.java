/*
 * Shows a wizard step with one text field for remarks on the current Przydzial. onCreateView binds
 * the views, takes the controller from the host WizardActivity and loads the stored remark into
 * the field. Pressing next saves the text back before the wizard moves on. przy_rodzaj chooses the
 * field: 0 reads and writes wy_uwagi, and any other value uses zd_uwagi.
 */
package pl.tallevel.flota.modules.przydzialy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.util.Alerts;
import app.util.StringUtils;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Przydzial;
import pl.tallevel.flota.models.ValidatorException;
import pl.tallevel.flota.modules.common.WizardActivity;
import pl.tallevel.flota.modules.common.WizardFragment;

public class UwagiFragment extends WizardFragment {
    TextView eUwagi;

    public static UwagiFragment newInstance(String subTitle) {
        UwagiFragment fragment = new UwagiFragment();
        Bundle args = new Bundle();
        args.putString("subTitle", subTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_uwagi, container, false);
        ButterKnife.bind(this, rootView);

        // The controller must be set before loadFormData, which reads the item from it.
        setController(((WizardActivity)getActivity()).getmController());

        setSubTitle();
        setTitle();
        initUI();

        loadFormData();

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_take_picture) {
            ((WizardActivity)getActivity()).showCamera("0", "-");

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void initUI() {
    }

    @Override
    public void btnNextFormOnClick(View v) {
        try {
            // Saving comes first, so any failure keeps the wizard on this page and shows an alert
            // instead.
            saveData();
            super.btnNextFormOnClick(v);
        } catch (Exception e) {
            // A validation failure shows its message in an "Informacja" alert. Any other exception
            // shows in a "Błąd" alert.
            if (e instanceof ValidatorException) {
                Alerts.showAlert(getController().getCtx(), "Informacja", e.getMessage());
            } else {
                // getMessage may be null, so it goes through nullToEmpty.
                Alerts.showAlert(getController().getCtx(), "Błąd", StringUtils.nullToEmpty(e.getMessage()));
            }
        }
    }

    private void saveData() throws Exception {
        Przydzial item = (Przydzial)getController().getItemData();

        String uwagi = eUwagi.getText().toString();

        if (item.przy_rodzaj == 0) {
            item.wy_uwagi = uwagi;
        } else {
            item.zd_uwagi = uwagi;
        }

        // Any exception thrown here goes up to btnNextFormOnClick, which reports it and does not
        // advance.
        item.save();
    }

    public void loadFormData() {
        Przydzial item = (Przydzial)getController().getItemData();

        if (item.przy_rodzaj == 0) {
            // Passing through nullToEmpty keeps a null remark from reaching setText.
            eUwagi.setText(StringUtils.nullToEmpty(item.wy_uwagi));
        } else {
            eUwagi.setText(StringUtils.nullToEmpty(item.zd_uwagi));
        }
    }
}
