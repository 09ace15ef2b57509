/*
 * Binds four views of a WyposUwagiActivity to its fields from a source view, and clears them on
 * unbind. The constructor looks each up by resource id with a required-type check; unbind nulls
 * the fields and drops the target, so a second unbind throws IllegalStateException.
 */
package pl.tallevel.flota.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;

public class WyposUwagiActivity_ViewBinding<T extends WyposUwagiActivity> implements Unbinder {
  protected T target;

  public WyposUwagiActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.labWyposNazwa = Utils.findRequiredViewAsType(source, R.id.labWyposNazwa, "field 'labWyposNazwa'", TextView.class);
    target.eWyposUwagi = Utils.findRequiredViewAsType(source, R.id.eWyposUwagi, "field 'eWyposUwagi'", EditText.class);
    target.btnUwagiCancel = Utils.findRequiredViewAsType(source, R.id.btnUwagiCancel, "field 'btnUwagiCancel'", Button.class);
    target.btnUwagiSave = Utils.findRequiredViewAsType(source, R.id.btnUwagiSave, "field 'btnUwagiSave'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.labWyposNazwa = null;
    target.eWyposUwagi = null;
    target.btnUwagiCancel = null;
    target.btnUwagiSave = null;

    this.target = null;
  }

}
