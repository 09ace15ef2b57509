/*
 * Binds the fragment's lvKartaPal field to the required ListView R.id.lvKartaPal found in the
 * source view. unbind nulls that field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package pl.tallevel.flota.modules.pojazd;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;

public class CarDetailsOthersFragment_ViewBinding<T extends CarDetailsOthersFragment> implements Unbinder {
  protected T target;

  public CarDetailsOthersFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lvKartaPal = Utils.findRequiredViewAsType(source, R.id.lvKartaPal, "field 'lvKartaPal'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvKartaPal = null;
  }
}
