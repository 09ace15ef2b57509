/*
 * Gson type token for signature upload replies, read as a SimpleResponseModel of String; it keeps
 * a reference to the sending task.
 */
package app.fleet.sync;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.SimpleResponseModel;

    class SignatureResponseType extends TypeToken<SimpleResponseModel<String>> {
        final SendItemTask task;
        SignatureResponseType(SendItemTask task){
            super();
            this.task = task;
        }
    }
