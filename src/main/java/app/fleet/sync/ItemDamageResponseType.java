/*
 * Gson TypeToken that captures SimpleResponseModel<String> for parsing responses, built with a
 * SendItemTask reference.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.SimpleResponseModel;

class ItemDamageResponseType extends TypeToken<SimpleResponseModel<String>> {
  private final SendItemTask owner;

  ItemDamageResponseType(SendItemTask owner) {
    this.owner = owner;
  }
}
