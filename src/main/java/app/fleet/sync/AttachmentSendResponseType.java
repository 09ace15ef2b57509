/*
 * Captures SimpleResponseModel<String> as a full generic type so Gson can parse the upload reply.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.SimpleResponseModel;

class AttachmentSendResponseType extends TypeToken<SimpleResponseModel<String>> {
    final AttachmentSendTask owner;

    AttachmentSendResponseType(AttachmentSendTask owner) {
        this.owner = owner;
    }
}
