/*
 * Fixes ResponseModel<Car> as a type argument so CarsPageTask can get the generic type for Gson.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.Car;
import pl.tallevel.flota.models.ResponseModel;

class CarsResponseTypeToken extends TypeToken<ResponseModel<Car>> {

    final CarsPageTask task;

    CarsResponseTypeToken(CarsPageTask task) {
        this.task = task;
    }
}
