/*
 * Captures ResponseModel<AppFeatureItem> as a subclass type argument, so getType() gives
 * DataSyncTask the full generic type for Gson.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.apimodels.AppFeatureItem;
import pl.tallevel.flota.models.ResponseModel;

class AppFeatureResponseTypeToken extends TypeToken<ResponseModel<AppFeatureItem>> {

    final DataSyncTask task;

    AppFeatureResponseTypeToken(DataSyncTask task) {
        this.task = task;
    }
}
