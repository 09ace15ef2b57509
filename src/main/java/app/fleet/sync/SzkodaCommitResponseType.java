package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.SimpleResponseModel;

/**
 * Gson type for damage report commit replies: a SimpleResponseModel of String.
 */
class SzkodaCommitResponseType extends TypeToken<SimpleResponseModel<String>> {
    final SzkodaSendTask task;
    SzkodaCommitResponseType(SzkodaSendTask task){
        super();
        this.task = task;
    }
}
