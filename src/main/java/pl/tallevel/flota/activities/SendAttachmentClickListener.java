/*
 * Click handler that saves the photo activity's attachment and uploads it only when its source is
 * "SA_POJA"; AttachmentUploadHandler then reports the result and closes the screen on success. Any
 * other source closes the screen at once without uploading.
 */
package pl.tallevel.flota.activities;

import android.view.View;

import app.fleet.sync.AttachmentSendTask;
import app.repo.ZalacznikRepo;
import app.util.StringUtils;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.models.ZalacznikTypkDokView;

class SendAttachmentClickListener implements View.OnClickListener {
    final PhotoActivity activity;

    SendAttachmentClickListener(PhotoActivity photoActivity) {
        this.activity=photoActivity;
    }

    @Override
    public void onClick(View v) {
        long attId = this.activity.saveAttachment();
        ZalacznikTypkDokView zalacznik = ZalacznikRepo.findZalacznikTypkDokView(attId);
        // nullToEmpty sends a null source to the close branch instead of failing on equals.
        String source = StringUtils.nullToEmpty(zalacznik.zrodlo);
        if (source.equals("SA_POJA")) {
            String baseUrl = AppSession.getInstance().getApiUrl();
            String token = AppSession.getInstance().getUserData().flota_api_token.toString();
            AttachmentSendTask sendTask = new AttachmentSendTask(token,this.activity.context,zalacznik,new AttachmentUploadHandler(this));
            sendTask.execute(baseUrl);
            return;
        }
        this.activity.finish();
    }
}
