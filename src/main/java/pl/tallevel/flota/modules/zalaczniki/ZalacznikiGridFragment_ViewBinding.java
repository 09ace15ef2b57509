/*
 * Looks up the grid screen's title, subtitle, empty-list label, navigation buttons, attachment
 * grid and add button in the inflated layout. Each view is assigned to the matching
 * ZalacznikiGridFragment field after the superclass has bound the wizard's shared views.
 */
package pl.tallevel.flota.modules.zalaczniki;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.modules.common.WizardFragment_ViewBinding;

public class ZalacznikiGridFragment_ViewBinding<T extends ZalacznikiGridFragment> extends WizardFragment_ViewBinding<T> {
  public ZalacznikiGridFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup throws with the quoted field name if the id is absent or its widget is not the
    // requested type. A mismatched layout therefore fails at binding rather than later in the
    // fragment.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtSubTitle = Utils.findRequiredViewAsType(source, R.id.txtSubTitle, "field 'txtSubTitle'", TextView.class);
    target.labInfoNoListEmpty = Utils.findRequiredViewAsType(source, R.id.labInfoNoListEmpty, "field 'labInfoNoListEmpty'", TextView.class);
    target.btnNextForm = Utils.findRequiredViewAsType(source, R.id.btnNextForm, "field 'btnNextForm'", Button.class);
    target.btnPreviousForm = Utils.findRequiredViewAsType(source, R.id.btnPreviousForm, "field 'btnPreviousForm'", Button.class);
    target.gvZalaczniki = Utils.findRequiredViewAsType(source, R.id.gvZalaczniki, "field 'gvZalaczniki'", GridView.class);
    target.btnAddAttachment = Utils.findRequiredViewAsType(source, R.id.btnAddAttachment, "field 'btnAddAttachment'", Button.class);
  }
}
