/*
 * Dialog button listener that dismisses the dialog first and then passes the clicked button's
 * which value to the wrapped ProcessCallbackListener.
 */
package app.util;

import android.content.DialogInterface;

import pl.tallevel.flota.utils.ProcessCallbackListener;

final class CallbackClickListener implements DialogInterface.OnClickListener {
    final ProcessCallbackListener callback;
    CallbackClickListener(ProcessCallbackListener listener){
        this.callback = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.callback.ProcessCallback(which);
    }
}
