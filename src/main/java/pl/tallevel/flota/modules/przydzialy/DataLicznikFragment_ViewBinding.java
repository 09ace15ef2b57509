/*
 * Binds DataLicznikFragment's date, time, counter and fuel fields to views in its layout. The
 * superclass constructor runs first and binds the fields that WizardFragment declares, such as
 * btnPreviousForm, which initUI relies on. Each id here is then looked up under source and cast,
 * and the lookup throws when a required view is absent or has another type.
 */
package pl.tallevel.flota.modules.przydzialy;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.modules.common.WizardFragment_ViewBinding;

public class DataLicznikFragment_ViewBinding<T extends DataLicznikFragment> extends WizardFragment_ViewBinding<T> {
  public DataLicznikFragment_ViewBinding(T target, View source) {
    super(target, source);

    // The quoted descriptions name the field in the error raised by a failed lookup.
    target.eData = Utils.findRequiredViewAsType(source, R.id.eData, "field 'eData'", EditText.class);
    target.eGodz = Utils.findRequiredViewAsType(source, R.id.eGodz, "field 'eGodz'", EditText.class);
    target.btnDatePicker = Utils.findRequiredViewAsType(source, R.id.btnDatePicker, "field 'btnDatePicker'", Button.class);
    target.btnDataAktualna = Utils.findRequiredViewAsType(source, R.id.btnDataAktualna, "field 'btnDataAktualna'", Button.class);
    target.btnTimePicker = Utils.findRequiredViewAsType(source, R.id.btnTimePicker, "field 'btnTimePicker'", Button.class);
    target.btnGodzAktualna = Utils.findRequiredViewAsType(source, R.id.btnGodzAktualna, "field 'btnGodzAktualna'", Button.class);
    target.eStanLicznika = Utils.findRequiredViewAsType(source, R.id.eStanLicznika, "field 'eStanLicznika'", EditText.class);
    target.eStanPaliwa = Utils.findRequiredViewAsType(source, R.id.eStanPaliwa, "field 'eStanPaliwa'", EditText.class);
  }
}
