/*
 * Fills KierowcaFragment's six view fields by looking up required ids in the inflated layout and
 * casting each to its field type, after the base WizardFragment_ViewBinding constructor has run.
 */
package pl.tallevel.flota.modules.przydzialy;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import butterknife.internal.Utils;

import pl.tallevel.flota.components.AutoCompleteTextViewLoader;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.modules.common.WizardFragment_ViewBinding;

public class KierowcaFragment_ViewBinding<T extends KierowcaFragment> extends WizardFragment_ViewBinding<T> {

    public KierowcaFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.eNazwisko = Utils.findRequiredViewAsType(source, R.id.eNazwisko, "field 'eNazwisko'", EditText.class);
        target.eImie = Utils.findRequiredViewAsType(source, R.id.eImie, "field 'eImie'", EditText.class);
        // The view is cast to the AutoCompleteTextViewLoader subclass, so the layout must declare
        // that type for this id or the lookup throws.
        target.pracAutoComplete = Utils.findRequiredViewAsType(source, R.id.pracAutoComplete, "field 'pracAutoComplete'", AutoCompleteTextViewLoader.class);
        target.pb_loading_indicator = Utils.findRequiredViewAsType(source, R.id.pb_loading_indicator, "field 'pb_loading_indicator'", ProgressBar.class);
        // Both radio buttons must exist, because their checked state drives saveData and
        // loadFormData in the fragment.
        target.rbUserByList = Utils.findRequiredViewAsType(source, R.id.rbUserByList, "field 'rbUserByList'", RadioButton.class);
        target.rbUserByHand = Utils.findRequiredViewAsType(source, R.id.rbUserByHand, "field 'rbUserByHand'", RadioButton.class);

    }
}
