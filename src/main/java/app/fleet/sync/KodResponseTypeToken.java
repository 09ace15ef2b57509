/*
 * Captures ResponseModel<Kod> so that getType() gives DataSyncTask the generic type for parsing
 * dictionary lists.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.Kod;
import pl.tallevel.flota.models.ResponseModel;

class KodResponseTypeToken extends TypeToken<ResponseModel<Kod>> {

    final DataSyncTask task;

    KodResponseTypeToken(DataSyncTask task) {
        this.task = task;
    }
}
