/*
 * Fixes ResponseModel<PojWypos> as a type argument so PojWyposRequestTask can pass the generic
 * type to Gson.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.PojWypos;
import pl.tallevel.flota.models.ResponseModel;

class PojWyposResponseTypeToken extends TypeToken<ResponseModel<PojWypos>> {

    final PojWyposRequestTask task;

    PojWyposResponseTypeToken(PojWyposRequestTask task) {
        this.task = task;
    }
}
