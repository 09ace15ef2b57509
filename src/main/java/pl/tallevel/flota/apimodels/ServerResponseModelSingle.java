/*
 * Envelope whose payload is a single T object.
 */
package pl.tallevel.flota.apimodels;

import com.google.gson.annotations.Expose;

public class ServerResponseModelSingle<T> extends ServerResponseModelBase {
    @Expose
    public T data;

    public ServerResponseModelSingle() {
    }

    /**
     * Builds a local failure reply with success false, data null and the error text and code set.
     */
    public ServerResponseModelSingle(String exceptionMessage, Integer exceptionCode) {
        super();
        success = false;
        data = null;
        exception = exceptionMessage;
        this.exceptionCode = exceptionCode;

    }

    /**
     * Only a null payload counts as empty.
     */
    @Override
    public Boolean isDataEmpty() {
        return data == null;
    }
}
