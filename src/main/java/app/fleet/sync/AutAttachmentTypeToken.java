/*
 * Captures SimpleResponseModel<String> as a type argument so Gson can rebuild the generic type
 * through getType(). Holds the given AutSender.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.SimpleResponseModel;

class AutAttachmentTypeToken extends TypeToken<SimpleResponseModel<String>> {

    final AutSender task;

    AutAttachmentTypeToken(AutSender task) {
        this.task = task;
    }
}
