/*
 * Handles the upload dialog's cancel button by stopping the task's tagged HTTP calls, then
 * cancelling the task.
 */
package app.fleet.sync;

import android.content.DialogInterface;

import app.util.HttpClient;

class AttachmentCancelListener implements DialogInterface.OnClickListener {
    final AttachmentSendTask owner;

    AttachmentCancelListener(AttachmentSendTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HttpClient.getInstance().cancelCalls(owner.requestTag);
        owner.cancel(true);

    }
}
