package app.tasks;

import android.content.DialogInterface;

class AssignmentListCancelListener implements DialogInterface.OnCancelListener {
    final AssignmentListTask task;

    AssignmentListCancelListener(AssignmentListTask task) {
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
