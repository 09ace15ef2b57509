/*
 * A generic Gson envelope holding a List of T in data plus total, success, message, exception and
 * code. Parsing it needs a parameterized Type, such as one from TypeToken, for the elements of
 * data to come out as T.
 */
package pl.tallevel.flota.models;

import com.google.gson.annotations.Expose;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class ResponseModel<T> {
    @Expose
    public List<T> data;
    @Expose
    public Integer total;
    @Expose
    public Boolean success;
    @Expose
    public String message;
    @Expose
    public String exception;

    @Expose
    public String code;

}
