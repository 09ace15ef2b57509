/*
 * Captures ResponseModel<WebConfig> so that DataSyncTask can parse the app configuration list
 * through getType().
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.apimodels.WebConfig;
import pl.tallevel.flota.models.ResponseModel;

class WebConfigResponseTypeToken extends TypeToken<ResponseModel<WebConfig>> {

    final DataSyncTask task;

    WebConfigResponseTypeToken(DataSyncTask task) {
        this.task = task;
    }
}
