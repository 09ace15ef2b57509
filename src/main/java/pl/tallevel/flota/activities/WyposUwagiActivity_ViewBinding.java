package pl.tallevel.flota.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import pl.tallevel.flota.fleetmobility.R;

/**
 * Looks up four views in source and assigns them to the matching target fields; the R ids and
 * field-name strings must stay in step with the target's fields.
 */
public class WyposUwagiActivity_ViewBinding<T extends WyposUwagiActivity> implements Unbinder {
  protected T target;

  public WyposUwagiActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.labWyposNazwa = butterknife.a.c_2.b(source, R.id.labWyposNazwa, "field 'labWyposNazwa'", TextView.class);
    target.eWyposUwagi = butterknife.a.c_2.b(source, R.id.eWyposUwagi, "field 'eWyposUwagi'", EditText.class);
    target.btnUwagiCancel = butterknife.a.c_2.b(source, R.id.btnUwagiCancel, "field 'btnUwagiCancel'", Button.class);
    target.btnUwagiSave = butterknife.a.c_2.b(source, R.id.btnUwagiSave, "field 'btnUwagiSave'", Button.class);
  }

}
