/*
 * A Gson-exposed record with job_id, job_name, message and a Boolean success that is null when
 * missing from the JSON.
 */
package pl.tallevel.flota.models;

import com.google.gson.annotations.Expose;

@SuppressWarnings("WeakerAccess")
public class JobData {
    @Expose
    public Integer job_id;
    @Expose
    public String job_name;
    @Expose
    public String message;
    @Expose
    public Boolean success;
}
