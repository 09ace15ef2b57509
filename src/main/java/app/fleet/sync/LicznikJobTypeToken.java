/*
 * Captures SimpleResponseModel<JobData> so LicznikSender.sendLicznikData can hand Gson the full
 * generic type of the insert response.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.JobData;
import pl.tallevel.flota.models.SimpleResponseModel;

class LicznikJobTypeToken extends TypeToken<SimpleResponseModel<JobData>> {
  private final LicznikSender owner;

  LicznikJobTypeToken(LicznikSender owner) {
    this.owner = owner;
  }
}
