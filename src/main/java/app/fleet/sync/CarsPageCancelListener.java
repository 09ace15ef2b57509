/*
 * Cancel-button handler for CarsPageTask. It hands the task's requestTag to
 * HttpClient.cancelCalls, then calls cancel(true), so the task's onCancelled reports the failure
 * with code "-1".
 */
package app.fleet.sync;

import android.content.DialogInterface;

import app.util.HttpClient;

class CarsPageCancelListener implements DialogInterface.OnClickListener {

    final CarsPageTask task;

    CarsPageCancelListener(CarsPageTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        HttpClient.getInstance().cancelCalls(task.requestTag);
        task.cancel(true);
    }
}
