/*
 * Binds the send button of the final wizard page on top of the base page's bindings and routes its
 * clicks to btnSendToServerOnClick.
 */
package pl.tallevel.flota.modules.common;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;

public class KoniecFragment_ViewBinding<T extends KoniecFragment> extends WizardFragment_ViewBinding<T> {
  private View btnSendToServerView;

  public KoniecFragment_ViewBinding(final T target, View source) {
    // The base binding runs first, so title, subtitle and navigation buttons are bound before the
    // send button; a layout without btnSendToServer makes findRequiredView throw.
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.btnSendToServer, "field 'btnSendToServer' and method 'btnSendToServerOnClick'");
    target.btnSendToServer = Utils.castView(view, R.id.btnSendToServer, "field 'btnSendToServer'", Button.class);
    btnSendToServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSendToServerOnClick(p0);
      }
    });
  }
}
