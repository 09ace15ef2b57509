package pl.tallevel.flota.activities;

import android.view.View;

/**
 * Click listener that keeps its DebugActivity but does nothing on a click.
 */
class DebugNoOpListener implements View.OnClickListener {
  final DebugActivity activity;

  DebugNoOpListener(DebugActivity owner) {
    activity = owner;

  }

  @Override
  public void onClick(View view) {
    // DO NOTHING
  }
}
