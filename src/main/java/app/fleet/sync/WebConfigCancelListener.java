/*
 * Runs when the cancelable connection-check dialog is cancelled, stopping calls under the task's
 * tag and then the task itself.
 */
package app.fleet.sync;

import android.content.DialogInterface;

import app.util.HttpClient;

class WebConfigCancelListener implements DialogInterface.OnCancelListener {
    final WebConfigTask owner;

    WebConfigCancelListener(WebConfigTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        HttpClient.getInstance().cancelCalls(owner.requestTag);
        owner.cancel(true);
    }
}
