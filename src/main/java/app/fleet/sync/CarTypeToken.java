/*
 * Captures the generic type SimpleResponseModel<Car> as a Gson TypeToken, created with a
 * SendItemTask reference.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.Car;
import pl.tallevel.flota.models.SimpleResponseModel;

class CarTypeToken extends TypeToken<SimpleResponseModel<Car>> {
  private final SendItemTask owner;

  CarTypeToken(SendItemTask owner) {
    this.owner = owner;
  }
}
