/*
 * Attaches a click listener to the add-attachment button that forwards each click to the
 * fragment's handler, and keeps the button view in a field.
 */
package pl.tallevel.flota.modules.zalaczniki;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.modules.common.WizardFragment_ViewBinding;

public class ZalacznikiFragment_ViewBinding<T extends ZalacznikiFragment> extends WizardFragment_ViewBinding<T> {
  private View btnAddAttachmentView;

  public ZalacznikiFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.btnAddAttachment, "method 'btnAddAttachmentonClick'");
    btnAddAttachmentView = view;
    // ButterKnife's debouncing listener suppresses a tap that arrives before the previous click
    // has been dispatched, so a fast double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnAddAttachmentonClick(v);
      }
    });
  }
}
