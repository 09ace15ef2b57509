/*
 * Gson type token for replies read as a SimpleResponseModel of JobData; it stores the
 * SzkodaSendTask it is given.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.JobData;
import pl.tallevel.flota.models.SimpleResponseModel;

class SzkodaJobDataResponseType extends TypeToken<SimpleResponseModel<JobData>> {
    final SzkodaSendTask task;
    SzkodaJobDataResponseType(SzkodaSendTask task){
        super();
        this.task = task;
    }
}
