package app.tasks;

import android.content.DialogInterface;

import app.util.HttpClient;

class JsonRequestCancelListener implements DialogInterface.OnCancelListener {
    final JsonRequestTask task;

    JsonRequestCancelListener(JsonRequestTask task) {
        this.task = task;
    }

    /**
     * This method will be invoked when the dialog is canceled.
     *
     * @param dialog The dialog that was canceled will be passed into the
     *               method.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        HttpClient.getInstance().cancelCalls(this.task.requestTag);
        task.cancel(true);
    }
}
