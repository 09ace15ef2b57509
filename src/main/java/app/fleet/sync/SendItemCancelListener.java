/*
 * Negative-button handler for SendItemTask: aborts all HTTP calls carrying its requestTag, then
 * cancels the task, allowing interruption of its thread.
 */
package app.fleet.sync;

import android.content.DialogInterface;

import app.util.HttpClient;

class SendItemCancelListener implements DialogInterface.OnClickListener {
  private final SendItemTask owner;

  SendItemCancelListener(SendItemTask owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    HttpClient.getInstance().cancelCalls(owner.requestTag);
    owner.cancel(true);
  }
}
