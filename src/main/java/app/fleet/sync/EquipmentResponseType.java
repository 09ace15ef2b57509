/*
 * Gson type token for equipment upload replies, read as a SimpleResponseModel of String; it keeps
 * the sending task.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.SimpleResponseModel;

class EquipmentResponseType extends TypeToken<SimpleResponseModel<String>> {
    final SendItemTask task;
    EquipmentResponseType(SendItemTask task){
        super();
        this.task = task;
    }
}
