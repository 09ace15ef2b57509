/*
 * ButterKnife view binding for InformacjeFragment: the constructor looks up each widget in the
 * inflated view by id and assigns it to the fragment's fields, and unbind clears those fields
 * again. The same target reference links the two calls, so unbind works only once per binding.
 */
package pl.tallevel.flota.modules.informacje;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;

public class InformacjeFragment_ViewBinding<T extends InformacjeFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup requires the view to exist with the given class. A missing id or a wrong type
   * throws at bind time, and the quoted field name appears in the error.
   */
  public InformacjeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtSubTitle = Utils.findRequiredViewAsType(source, R.id.txtSubTitle, "field 'txtSubTitle'", TextView.class);
    target.eNazwisko = Utils.findRequiredViewAsType(source, R.id.eNazwisko, "field 'eNazwisko'", TextView.class);
    target.eImie = Utils.findRequiredViewAsType(source, R.id.eImie, "field 'eImie'", TextView.class);
    target.eEmail = Utils.findRequiredViewAsType(source, R.id.eEmail, "field 'eEmail'", TextView.class);
    target.eTelefon = Utils.findRequiredViewAsType(source, R.id.eTelefon, "field 'eTelefon'", TextView.class);
    target.btnEmail = Utils.findRequiredViewAsType(source, R.id.btnEmail, "field 'btnEmail'", Button.class);
    target.btnSms = Utils.findRequiredViewAsType(source, R.id.btnSms, "field 'btnSms'", Button.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btnCall, "field 'btnCall'", Button.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", Button.class);
  }

  /**
   * Clearing the fields drops the fragment's references to the view tree. Nulling target makes a
   * second call fail fast instead of doing nothing.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.txtSubTitle = null;
    target.eNazwisko = null;
    target.eImie = null;
    target.eEmail = null;
    target.eTelefon = null;
    target.btnEmail = null;
    target.btnSms = null;
    target.btnCall = null;
    target.btnClose = null;

    this.target = null;
  }
}
