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
  protected T target;

  public ConfigActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.txtApiUrl = Utils.b(source, R.id.txtApiUrl, "field 'txtApiUrl'", EditText.class);
    target.labApiUrl = Utils.b(source, R.id.labApiUrl, "field 'labApiUrl'", TextView.class);
    target.chckSignOrientation = Utils.b(source, R.id.chckSignOrientation, "field 'chckSignOrientation'", CheckBox.class);
    target.btnNextForm = Utils.b(source, R.id.btnNextForm, "field 'btnNextForm'", Button.class);
    target.btnPreviousForm = Utils.b(source, R.id.btnPreviousForm, "field 'btnPreviousForm'", Button.class);
    target.btnRegister = Utils.b(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
    target.btnAktywacja = Utils.b(source, R.id.btnAktywacja, "field 'btnAktywacja'", Button.class);
    target.txtUserName = Utils.b(source, R.id.txtUserName, "field 'txtUserName'", EditText.class);
    target.txtUserPwd = Utils.b(source, R.id.txtUserPwd, "field 'txtUserPwd'", EditText.class);
    target.txtUserAlias = Utils.b(source, R.id.txtUserAlias, "field 'txtUserAlias'", EditText.class);
  }

}
