package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.SimpleResponseModel;

/**
 * Gson type for attachment upload replies: a SimpleResponseModel of String.
 */
class AttachmentResponseType extends TypeToken<SimpleResponseModel<String>> {
    final SzkodaSendTask task;
    AttachmentResponseType(SzkodaSendTask task){
        super();
        this.task = task;
    }
}
