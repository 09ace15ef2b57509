/*
 * Generic Gson envelope for a server reply: a success flag, message, code, exception text, a total
 * count and a typed data payload.
 */
package pl.tallevel.flota.models;

import com.google.gson.annotations.Expose;

public class SimpleResponseModel<T> {
    @Expose
    public String message;

    @Expose
    public String code;

    @Expose
    public String exception;

    @Expose
    public Integer total;

    @Expose
    public T data;

    @Expose
    public Boolean success;
}
