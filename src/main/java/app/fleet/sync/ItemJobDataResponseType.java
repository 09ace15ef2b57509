/*
 * Gson TypeToken that captures SimpleResponseModel<JobData>, letting Gson fill a response whose
 * data is a JobData object.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.JobData;
import pl.tallevel.flota.models.SimpleResponseModel;

class ItemJobDataResponseType extends TypeToken<SimpleResponseModel<JobData>> {
  private final SendItemTask owner;

  ItemJobDataResponseType(SendItemTask owner) {
    this.owner = owner;
  }
}
