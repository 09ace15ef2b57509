/*
 * Fixes SimpleResponseModel<FlotaConfig> as a type argument so DataSyncTask gets the full generic
 * type for Gson parsing.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.FlotaConfig;
import pl.tallevel.flota.models.SimpleResponseModel;

class FlotaConfigResponseTypeToken extends TypeToken<SimpleResponseModel<FlotaConfig>> {

    final DataSyncTask task;

    FlotaConfigResponseTypeToken(DataSyncTask task) {
        this.task = task;
    }
}
