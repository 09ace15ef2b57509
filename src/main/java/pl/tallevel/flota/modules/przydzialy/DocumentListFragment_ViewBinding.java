/*
 * Fills DocumentListFragment's six view fields by looking up each required id in the inflated
 * layout and casting it to the field's type, after the base WizardFragment_ViewBinding constructor
 * has run.
 */
package pl.tallevel.flota.modules.przydzialy;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.modules.common.WizardFragment_ViewBinding;

public class DocumentListFragment_ViewBinding<T extends DocumentListFragment> extends WizardFragment_ViewBinding<T> {

    public DocumentListFragment_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws, naming the field, when an id is missing from the layout
        // or its view has a different type, so the layout must contain all six ids.
        target.lvDocumentList = Utils.findRequiredViewAsType(source, R.id.lvDocumentList, "field 'lvDocumentList'", ListView.class);
        target.labInfoNoListEmpty = Utils.findRequiredViewAsType(source, R.id.labInfoNoListEmpty, "field 'labInfoNoListEmpty'", TextView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.txtSubTitle = Utils.findRequiredViewAsType(source, R.id.txtSubTitle, "field 'txtSubTitle'", TextView.class);
        target.btnNextForm = Utils.findRequiredViewAsType(source, R.id.btnNextForm, "field 'btnNextForm'", Button.class);
        target.btnPreviousForm = Utils.findRequiredViewAsType(source, R.id.btnPreviousForm, "field 'btnPreviousForm'", Button.class);

    }
}
