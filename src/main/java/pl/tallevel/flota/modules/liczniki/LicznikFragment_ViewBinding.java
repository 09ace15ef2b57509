/*
 * ButterKnife binding for LicznikFragment: the superclass binding first fills the shared wizard
 * widgets, and this constructor then assigns the page's own text fields and picker buttons from
 * the inflated view.
 */
package pl.tallevel.flota.modules.liczniki;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.modules.common.WizardFragment_ViewBinding;

public class LicznikFragment_ViewBinding<T extends LicznikFragment> extends WizardFragment_ViewBinding<T> {
  public LicznikFragment_ViewBinding(T target, View source) {
    // Running super first fills the WizardFragment fields, such as btnPreviousForm, before the
    // fragment's initUI uses them.
    super(target, source);

    // Each lookup requires the id to exist and to match the given class, or binding fails with an
    // exception naming the quoted field.
    target.eRejestr = Utils.findRequiredViewAsType(source, R.id.eRejestr, "field 'eRejestr'", TextView.class);
    target.eMarka = Utils.findRequiredViewAsType(source, R.id.eMarka, "field 'eMarka'", TextView.class);
    target.eData = Utils.findRequiredViewAsType(source, R.id.eData, "field 'eData'", EditText.class);
    target.eGodz = Utils.findRequiredViewAsType(source, R.id.eGodz, "field 'eGodz'", EditText.class);
    target.eStanLicznika = Utils.findRequiredViewAsType(source, R.id.eStanLicznika, "field 'eStanLicznika'", EditText.class);
    target.btnDatePicker = Utils.findRequiredViewAsType(source, R.id.btnDatePicker, "field 'btnDatePicker'", Button.class);
    target.btnDataAktualna = Utils.findRequiredViewAsType(source, R.id.btnDataAktualna, "field 'btnDataAktualna'", Button.class);
    target.btnTimePicker = Utils.findRequiredViewAsType(source, R.id.btnTimePicker, "field 'btnTimePicker'", Button.class);
    target.btnGodzAktualna = Utils.findRequiredViewAsType(source, R.id.btnGodzAktualna, "field 'btnGodzAktualna'", Button.class);
  }
}
