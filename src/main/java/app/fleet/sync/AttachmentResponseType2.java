package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.SimpleResponseModel;

/**
 * Keeps the generic type SimpleResponseModel<String> for Gson, which erasure would otherwise lose.
 */
class AttachmentResponseType2 extends TypeToken<SimpleResponseModel<String>> {
    final AttachmentSendTask owner;

    AttachmentResponseType2(AttachmentSendTask aThis) {
        owner = aThis;
    }
}
