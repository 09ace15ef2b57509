/*
 * Binds the equipment list view into WyposFragment after the base class binds the shared wizard
 * views; findRequiredViewAsType throws if the id is missing or has another type.
 */
package pl.tallevel.flota.modules.przydzialy;

import android.view.View;

import butterknife.internal.Utils;

import pl.tallevel.flota.components.MyListLayout;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.modules.common.WizardFragment_ViewBinding;

public final class WyposFragment_ViewBinding extends WizardFragment_ViewBinding<WyposFragment> {
  public WyposFragment_ViewBinding(WyposFragment target, View source) {
    super(target, source);

    target.lsWyposazenie = Utils.findRequiredViewAsType(source, R.id.lsWyposazenie, "field 'lsWyposazenie'", MyListLayout.class);
  }
}
