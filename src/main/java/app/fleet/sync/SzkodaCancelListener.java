/*
 * Dialog button handler that stops a SzkodaSendTask: it first cancels the HTTP calls carrying the
 * task's requestTag, then cancels the task with interruption allowed.
 */
package app.fleet.sync;

import android.content.DialogInterface;

import app.util.HttpClient;

class SzkodaCancelListener implements DialogInterface.OnClickListener {
    final SzkodaSendTask task;
    SzkodaCancelListener(SzkodaSendTask task){
        this.task = task;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        HttpClient.getInstance().cancelCalls(task.requestTag);
        task.cancel(true);
    }

}
