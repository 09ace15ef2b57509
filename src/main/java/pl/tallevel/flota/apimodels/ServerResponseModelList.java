/*
 * Envelope whose payload is a list of T.
 */
package pl.tallevel.flota.apimodels;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ServerResponseModelList<T> extends ServerResponseModelBase {
    @Expose
    public List<T> data;

    public ServerResponseModelList() {
    }

    /**
     * Builds a failed reply locally, with no data, carrying the given error text and code.
     */
    public ServerResponseModelList(String exceptionMessage, Integer exceptionCode) {
        super();
        success = false;
        data = null;
        exception = exceptionMessage;
        this.exceptionCode = exceptionCode;
    }

    /**
     * A null list and an empty list both count as empty.
     */
    @Override
    public Boolean isDataEmpty() {
        return data == null || data.size() == 0;
    }
}
