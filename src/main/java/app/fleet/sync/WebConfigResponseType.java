/*
 * Captures ResponseModel<WebConfig> as a full generic type so Gson can parse the version endpoint
 * reply.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.apimodels.WebConfig;
import pl.tallevel.flota.models.ResponseModel;

class WebConfigResponseType extends TypeToken<ResponseModel<WebConfig>> {
    final WebConfigTask owner;

    WebConfigResponseType(WebConfigTask owner) {
        this.owner = owner;
    }
}
