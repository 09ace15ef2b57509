/*
 * Looks up the title, subtitle and the two navigation buttons of a wizard page by id, stores them
 * in the fragment's fields and attaches click handlers that call its next and previous methods;
 * unbind undoes all of it once.
 */
package pl.tallevel.flota.modules.common;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;

public class WizardFragment_ViewBinding<T extends WizardFragment> implements Unbinder {
  protected T target;

  private View btnNextFormView;

  private View btnPreviousFormView;

  public WizardFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the view is absent or of another type, so every page
    // layout must contain these four ids.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtSubTitle = Utils.findRequiredViewAsType(source, R.id.txtSubTitle, "field 'txtSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnNextForm, "field 'btnNextForm' and method 'btnNextFormOnClick'");
    target.btnNextForm = Utils.castView(view, R.id.btnNextForm, "field 'btnNextForm'", Button.class);
    btnNextFormView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNextFormOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPreviousForm, "field 'btnPreviousForm' and method 'btnPreviousFormOnClick'");
    target.btnPreviousForm = Utils.castView(view, R.id.btnPreviousForm, "field 'btnPreviousForm'", Button.class);
    btnPreviousFormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnPreviousFormOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws here instead of running on cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.txtSubTitle = null;
    target.btnNextForm = null;
    target.btnPreviousForm = null;

    // Listeners are removed so the views no longer hold the fragment through these handlers.
    btnNextFormView.setOnClickListener(null);
    btnNextFormView = null;
    btnPreviousFormView.setOnClickListener(null);
    btnPreviousFormView = null;

    this.target = null;
  }
}
