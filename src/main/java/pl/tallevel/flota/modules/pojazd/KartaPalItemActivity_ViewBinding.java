/*
 * Connects KartaPalItemActivity's TextView fields to views in its layout and later clears them.
 * The constructor looks up each id in the given source view and assigns the matching field of the
 * target. unbind sets the same fields back to null and drops the target, so one instance serves
 * one bind and at most one unbind. The field list must stay in step with both the activity's
 * fields and the layout ids.
 */
package pl.tallevel.flota.modules.pojazd;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;

public class KartaPalItemActivity_ViewBinding<T extends KartaPalItemActivity> implements Unbinder {
  /**
   * Holds the bound activity; unbind treats null here as a sign that it already ran.
   */
  protected T target;

  /**
   * Looks up each id under source and casts it to TextView. A required lookup throws when the id
   * is absent or names a view of another type, and the quoted field description names the field in
   * that error. A failure stops the constructor, so fields after the failing one stay unassigned.
   */
  public KartaPalItemActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvKartaPalTitle = Utils.findRequiredViewAsType(source, R.id.tvKartaPalTitle, "field 'tvKartaPalTitle'", TextView.class);
    target.tvKartaPinItem = Utils.findRequiredViewAsType(source, R.id.tvKartaPinItem, "field 'tvKartaPinItem'", TextView.class);
    target.tvOkresOdDoItem = Utils.findRequiredViewAsType(source, R.id.tvOkresOdDoItem, "field 'tvOkresOdDoItem'", TextView.class);
    target.tvWystawcaItem = Utils.findRequiredViewAsType(source, R.id.tvWystawcaItem, "field 'tvWystawcaItem'", TextView.class);
    target.tvJednorazowyON = Utils.findRequiredViewAsType(source, R.id.tvJednorazowyON, "field 'tvJednorazowyON'", TextView.class);
    target.tvTygodniowyON = Utils.findRequiredViewAsType(source, R.id.tvTygodniowyON, "field 'tvTygodniowyON'", TextView.class);
    target.tvMiesiecznyON = Utils.findRequiredViewAsType(source, R.id.tvMiesiecznyON, "field 'tvMiesiecznyON'", TextView.class);
    target.tvJednorazowyONP = Utils.findRequiredViewAsType(source, R.id.tvJednorazowyONP, "field 'tvJednorazowyONP'", TextView.class);
    target.tvTygodniowyONP = Utils.findRequiredViewAsType(source, R.id.tvTygodniowyONP, "field 'tvTygodniowyONP'", TextView.class);
    target.tvMiesiecznyONP = Utils.findRequiredViewAsType(source, R.id.tvMiesiecznyONP, "field 'tvMiesiecznyONP'", TextView.class);
    target.tvJednorazowyNP95 = Utils.findRequiredViewAsType(source, R.id.tvJednorazowyNP95, "field 'tvJednorazowyNP95'", TextView.class);
    target.tvTygodniowyNP95 = Utils.findRequiredViewAsType(source, R.id.tvTygodniowyNP95, "field 'tvTygodniowyNP95'", TextView.class);
    target.tvMiesiecznyNP95 = Utils.findRequiredViewAsType(source, R.id.tvMiesiecznyNP95, "field 'tvMiesiecznyNP95'", TextView.class);
    target.tvJednorazowyNP98 = Utils.findRequiredViewAsType(source, R.id.tvJednorazowyNP98, "field 'tvJednorazowyNP98'", TextView.class);
    target.tvTygodniowyNP98 = Utils.findRequiredViewAsType(source, R.id.tvTygodniowyNP98, "field 'tvTygodniowyNP98'", TextView.class);
    target.tvMiesiecznyNP98 = Utils.findRequiredViewAsType(source, R.id.tvMiesiecznyNP98, "field 'tvMiesiecznyNP98'", TextView.class);
    target.tvJednorazowyLPG = Utils.findRequiredViewAsType(source, R.id.tvJednorazowyLPG, "field 'tvJednorazowyLPG'", TextView.class);
    target.tvTygodniowyLPG = Utils.findRequiredViewAsType(source, R.id.tvTygodniowyLPG, "field 'tvTygodniowyLPG'", TextView.class);
    target.tvMiesiecznyLPG = Utils.findRequiredViewAsType(source, R.id.tvMiesiecznyLPG, "field 'tvMiesiecznyLPG'", TextView.class);
    target.tvJednorazowyPaliwa = Utils.findRequiredViewAsType(source, R.id.tvJednorazowyPaliwa, "field 'tvJednorazowyPaliwa'", TextView.class);
    target.tvTygodniowyPaliwa = Utils.findRequiredViewAsType(source, R.id.tvTygodniowyPaliwa, "field 'tvTygodniowyPaliwa'", TextView.class);
    target.tvMiesiecznyPaliwa = Utils.findRequiredViewAsType(source, R.id.tvMiesiecznyPaliwa, "field 'tvMiesiecznyPaliwa'", TextView.class);
    target.tvJednorazowyInne = Utils.findRequiredViewAsType(source, R.id.tvJednorazowyInne, "field 'tvJednorazowyInne'", TextView.class);
    target.tvTygodniowyInne = Utils.findRequiredViewAsType(source, R.id.tvTygodniowyInne, "field 'tvTygodniowyInne'", TextView.class);
    target.tvMiesiecznyInne = Utils.findRequiredViewAsType(source, R.id.tvMiesiecznyInne, "field 'tvMiesiecznyInne'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Checked before any field is touched, so a second unbind fails at once instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references lets the activity outlive its views without keeping them alive;
    // any later use of these fields in the activity throws NullPointerException.
    target.tvKartaPalTitle = null;
    target.tvKartaPinItem = null;
    target.tvOkresOdDoItem = null;
    target.tvWystawcaItem = null;
    target.tvJednorazowyON = null;
    target.tvTygodniowyON = null;
    target.tvMiesiecznyON = null;
    target.tvJednorazowyONP = null;
    target.tvTygodniowyONP = null;
    target.tvMiesiecznyONP = null;
    target.tvJednorazowyNP95 = null;
    target.tvTygodniowyNP95 = null;
    target.tvMiesiecznyNP95 = null;
    target.tvJednorazowyNP98 = null;
    target.tvTygodniowyNP98 = null;
    target.tvMiesiecznyNP98 = null;
    target.tvJednorazowyLPG = null;
    target.tvTygodniowyLPG = null;
    target.tvMiesiecznyLPG = null;
    target.tvJednorazowyPaliwa = null;
    target.tvTygodniowyPaliwa = null;
    target.tvMiesiecznyPaliwa = null;
    target.tvJednorazowyInne = null;
    target.tvTygodniowyInne = null;
    target.tvMiesiecznyInne = null;

    // Cleared last so the guard above rejects any repeated call.
    this.target = null;
  }
}
