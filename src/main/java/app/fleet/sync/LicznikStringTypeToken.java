/*
 * Captures SimpleResponseModel<String> as a Gson type, used by LicznikSender.sendLicznik to parse
 * the commit response.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.SimpleResponseModel;

class LicznikStringTypeToken extends TypeToken<SimpleResponseModel<String>> {
  private final LicznikSender owner;

  LicznikStringTypeToken(LicznikSender owner) {
    this.owner = owner;
  }
}
