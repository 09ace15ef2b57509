/*
 * Gson-exposed pair of an af_id number and af_name text.
 */
package pl.tallevel.flota.apimodels;

import com.google.gson.annotations.Expose;

public class AppFeatureItem {
    @Expose
    public Integer af_id;
    @Expose
    public String af_name;
}
