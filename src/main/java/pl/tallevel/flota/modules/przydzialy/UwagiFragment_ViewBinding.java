/*
 * Adds one lookup to the wizard fragment's view binding: after the base bindings run, the required
 * eUwagi view is found, cast to TextView and assigned to UwagiFragment.
 */
package pl.tallevel.flota.modules.przydzialy;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.modules.common.WizardFragment_ViewBinding;

public class UwagiFragment_ViewBinding<T extends UwagiFragment> extends WizardFragment_ViewBinding<T> {
    public UwagiFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.eUwagi = Utils.findRequiredViewAsType(source, R.id.eUwagi, "field 'eUwagi'", TextView.class);
    }
}
