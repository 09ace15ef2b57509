package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.JobData;
import pl.tallevel.flota.models.SimpleResponseModel;

/**
 * Subclass keeps SimpleResponseModel<JobData> at runtime for Gson's generic deserialization.
 */
class CarJobTypeToken extends TypeToken<SimpleResponseModel<JobData>> {
  private final SendItemTask owner;

  CarJobTypeToken(SendItemTask owner) {
    this.owner = owner;
  }
}
