package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.JobData;
import pl.tallevel.flota.models.SimpleResponseModel;

/**
 * Gson type for job insert replies: a SimpleResponseModel of JobData.
 */
class JobDataResponseType extends TypeToken<SimpleResponseModel<JobData>> {
    final SzkodaSendTask task;
    JobDataResponseType(SzkodaSendTask task){
        super();
        this.task = task;
    }
}
