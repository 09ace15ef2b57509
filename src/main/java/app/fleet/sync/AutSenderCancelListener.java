/*
 * Handles a dialog button for an AutSender. It passes the task's requestTag to
 * HttpClient.cancelCalls and then calls cancel(true), which marks the AsyncTask cancelled and may
 * interrupt its thread.
 */
package app.fleet.sync;

import android.content.DialogInterface;

import app.util.HttpClient;

class AutSenderCancelListener implements DialogInterface.OnClickListener {

    final AutSender task;

    AutSenderCancelListener(AutSender task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        HttpClient.getInstance().cancelCalls(task.requestTag);
        task.cancel(true);
    }
}
