/*
 * Binds each AutoryzFragment view field to its layout view by resource id, after the superclass
 * binding runs. Utils.findRequiredViewAsType throws IllegalStateException when a view is missing
 * or has another type, naming the quoted field in the message, so the layout must contain every id
 * listed here.
 */
package pl.tallevel.flota.modules.autoryz;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.modules.common.WizardFragment_ViewBinding;

/**
 * T is bounded by AutoryzFragment so the target's fields are reachable; those fields must stay
 * non-private and in this package.
 */
public class AutoryzFragment_ViewBinding<T extends AutoryzFragment> extends WizardFragment_ViewBinding<T> {

    public AutoryzFragment_ViewBinding(T target, View view) {
        // The superclass binding runs before these assignments.
        super(target, view);
        target.eRejestr = Utils.findRequiredViewAsType(view, R.id.eRejestr, "field 'eRejestr'", TextView.class);
        target.eMarka = Utils.findRequiredViewAsType(view, R.id.eMarka, "field 'eMarka'", TextView.class);
        target.spinAutoryzRodzaj = Utils.findRequiredViewAsType(view, R.id.spinAutoryzRodzaj, "field 'spinAutoryzRodzaj'", Spinner.class);
        target.eDataZglosz = Utils.findRequiredViewAsType(view, R.id.eDataZglosz, "field 'eDataZglosz'", EditText.class);
        target.btnDatePicker = Utils.findRequiredViewAsType(view, R.id.btnDatePicker, "field 'btnDatePicker'", Button.class);
        target.btnDataAktualna = Utils.findRequiredViewAsType(view, R.id.btnDataAktualna, "field 'btnDataAktualna'", Button.class);
        target.eStanLicznika = Utils.findRequiredViewAsType(view, R.id.eStanLicznika, "field 'eStanLicznika'", EditText.class);
        target.eZgloszNazwiskoImie = Utils.findRequiredViewAsType(view, R.id.eZgloszNazwiskoImie, "field 'eZgloszNazwiskoImie'", EditText.class);
        target.eZgloszTelefon = Utils.findRequiredViewAsType(view, R.id.eZgloszTelefon, "field 'eZgloszTelefon'", EditText.class);
        target.eZgloszEmail = Utils.findRequiredViewAsType(view, R.id.eZgloszEmail, "field 'eZgloszEmail'", EditText.class);
        target.eZgloszZakres = Utils.findRequiredViewAsType(view, R.id.eZgloszZakres, "field 'eZgloszZakres'", EditText.class);
        target.eZgloszUwagi = Utils.findRequiredViewAsType(view, R.id.eZgloszUwagi, "field 'eZgloszUwagi'", EditText.class);
    }


}
