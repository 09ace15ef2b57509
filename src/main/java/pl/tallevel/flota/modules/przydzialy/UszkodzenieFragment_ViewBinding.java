/*
 * Connects UszkodzenieFragment to its views. The constructor looks up four required views in the
 * source view and assigns them to the fragment's package-visible fields, and unbind sets those
 * fields back to null. A lookup fails, naming the quoted field, when its id is missing or has the
 * wrong type.
 */
package pl.tallevel.flota.modules.przydzialy;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;

public class UszkodzenieFragment_ViewBinding<T extends UszkodzenieFragment> implements Unbinder {
    protected T target;

    public UszkodzenieFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.tvUszkNowe = Utils.findRequiredViewAsType(source, R.id.tvUszkNowe, "field 'tvUszkNowe'", TextView.class);
        target.tvUszkPoprzednie = Utils.findRequiredViewAsType(source, R.id.tvUszkPoprzednie, "field 'tvUszkPoprzednie'", TextView.class);
        target.btnNextForm = Utils.findRequiredViewAsType(source, R.id.btnNextForm, "field 'btnNextForm'", Button.class);
        target.btnPreviousForm = Utils.findRequiredViewAsType(source, R.id.btnPreviousForm, "field 'btnPreviousForm'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUszkNowe = null;
        target.tvUszkPoprzednie = null;
        target.btnNextForm = null;
        target.btnPreviousForm = null;
    }
}
