/*
 * Handles the result of an attachment upload started by SendAttachmentClickListener, reaching the
 * photo screen through that listener's activity field.
 */
package pl.tallevel.flota.activities;

import app.util.Alerts;
import pl.tallevel.flota.models.SimpleResponseModel;
import pl.tallevel.flota.utils.AsyncResponse;

class AttachmentUploadHandler implements AsyncResponse {
    final SendAttachmentClickListener parent;

    AttachmentUploadHandler(SendAttachmentClickListener sendAttachmentClickListener) {
        this.parent=sendAttachmentClickListener;
    }

    @Override
    public void processFinish(Object result) {
        SimpleResponseModel res = (SimpleResponseModel)result;
        // A failed upload leaves the photo screen open and shows the server's exception text with
        // a vibration; only a successful upload closes it.
        if (!res.success) {
            Alerts.showAlert(this.parent.activity.context, "Błąd", res.exception);
            Alerts.vibrateDefault(this.parent.activity.context);
        } else {
            Alerts.showToast(this.parent.activity.context, "Dodano załącznik", true);
            this.parent.activity.finish();
        }
    }
}
