package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.SimpleResponseModel;

/**
 * Gson type for damage report attachment upload replies: a SimpleResponseModel of String.
 */
class SzkodaAttachmentResponseType extends TypeToken<SimpleResponseModel<String>> {
    final SzkodaSendTask task;
    SzkodaAttachmentResponseType(SzkodaSendTask task){
        super();
        this.task = task;
    }
}
