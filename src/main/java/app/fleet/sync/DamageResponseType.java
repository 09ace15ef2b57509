package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.SimpleResponseModel;

/**
 * Gson type for damage upload replies: a SimpleResponseModel of String.
 */
class DamageResponseType extends TypeToken<SimpleResponseModel<String>> {
    final SzkodaSendTask task;
    DamageResponseType(SzkodaSendTask task){
        super();
        this.task = task;
    }
}
