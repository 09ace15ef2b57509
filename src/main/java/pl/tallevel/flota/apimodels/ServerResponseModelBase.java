/*
 * Common envelope of a server reply holding a success flag, a message and exception text and code;
 * each subclass decides through isDataEmpty whether its payload is absent.
 */
package pl.tallevel.flota.apimodels;

import com.google.gson.annotations.Expose;

public abstract class ServerResponseModelBase {
    @Expose
    public Boolean success;
    @Expose
    public String message;
    @Expose
    public String exception;
    @Expose
    public Integer exceptionCode;

    /**
     * Returns the boxed flag as is, so a reply without success throws when a caller unboxes it in
     * a condition.
     */
    public Boolean isSuccess() {
        return success;
    }

    public String getExceptionMessage() {
        return exception;
    }

    public abstract Boolean isDataEmpty();
}
