/*
 * Binds ConfigActivity's ten view fields by id from a source view and clears them again on unbind.
 * findRequiredViewAsType fails when a view is missing or has the wrong type, and names the field
 * in its message.
 */
package pl.tallevel.flota.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;

public class ConfigActivity_ViewBinding<T extends ConfigActivity> implements Unbinder {
  /**
   * Null after unbind, which lets unbind detect a second call.
   */
  protected T target;

  public ConfigActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup casts to the declared field type, so a layout change of view class breaks here
    // at bind time.
    target.txtApiUrl = Utils.findRequiredViewAsType(source, R.id.txtApiUrl, "field 'txtApiUrl'", EditText.class);
    target.labApiUrl = Utils.findRequiredViewAsType(source, R.id.labApiUrl, "field 'labApiUrl'", TextView.class);
    target.chckSignOrientation = Utils.findRequiredViewAsType(source, R.id.chckSignOrientation, "field 'chckSignOrientation'", CheckBox.class);
    target.btnNextForm = Utils.findRequiredViewAsType(source, R.id.btnNextForm, "field 'btnNextForm'", Button.class);
    target.btnPreviousForm = Utils.findRequiredViewAsType(source, R.id.btnPreviousForm, "field 'btnPreviousForm'", Button.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
    target.btnAktywacja = Utils.findRequiredViewAsType(source, R.id.btnAktywacja, "field 'btnAktywacja'", Button.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", EditText.class);
    target.txtUserPwd = Utils.findRequiredViewAsType(source, R.id.txtUserPwd, "field 'txtUserPwd'", EditText.class);
    target.txtUserAlias = Utils.findRequiredViewAsType(source, R.id.txtUserAlias, "field 'txtUserAlias'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field means the activity no longer holds references to the views.
    target.txtApiUrl = null;
    target.labApiUrl = null;
    target.chckSignOrientation = null;
    target.btnNextForm = null;
    target.btnPreviousForm = null;
    target.btnRegister = null;
    target.btnAktywacja = null;
    target.txtUserName = null;
    target.txtUserPwd = null;
    target.txtUserAlias = null;

    // Marks the binding as cleared for the guard above.
    this.target = null;
  }

}
