/*
 * Binds txtDocTitle and docPreview in the target fragment from required id lookups; unbind clears
 * both fields and drops the target reference.
 */
package pl.tallevel.flota.modules.przydzialy;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;

public class DocumentPreviewFragment_ViewBinding<T extends DocumentPreviewFragment> implements Unbinder {

    protected T target;

    public DocumentPreviewFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.txtDocTitle = Utils.findRequiredViewAsType(source, R.id.txtDocTitle, "field 'txtDocTitle'", TextView.class);
        target.docPreview = Utils.findRequiredViewAsType(source, R.id.docPreview, "field 'docPreview'", WebView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After the first unbind target is null, so a second call throws; each binding may be
        // unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtDocTitle = null;
        target.docPreview = null;

        this.target = null;
    }
}
