package app.tasks;

import android.content.DialogInterface;

class CarDueListCancelListener implements DialogInterface.OnCancelListener {
    final CarDueListTask task;

    CarDueListCancelListener(CarDueListTask task) {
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
        task.cancel(true);
    }
}
