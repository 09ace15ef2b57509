/*
 * Captures the generic type SimpleResponseModel<JobData> so Gson can parse AutSender's insert
 * response into it.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.JobData;
import pl.tallevel.flota.models.SimpleResponseModel;

class AutJobTypeToken extends TypeToken<SimpleResponseModel<JobData>> {
  private final AutSender owner;

  AutJobTypeToken(AutSender owner) {
    this.owner = owner;
  }
}
