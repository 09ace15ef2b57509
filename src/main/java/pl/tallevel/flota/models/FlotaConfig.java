/*
 * A Gson-exposed settings object that ActiveAndroid does not store: ilosc_stru, nazwa, eight stru
 * strings and wersja, each null when missing from the JSON.
 */
package pl.tallevel.flota.models;

import com.google.gson.annotations.Expose;

@SuppressWarnings("WeakerAccess")
public class FlotaConfig {

    @Expose
    public Integer ilosc_stru;
    @Expose
    public String nazwa;
    @Expose
    public String stru1;
    @Expose
    public String stru2;
    @Expose
    public String stru3;
    @Expose
    public String stru4;
    @Expose
    public String stru5;
    @Expose
    public String stru6;
    @Expose
    public String stru7;
    @Expose
    public String stru8;
    @Expose
    public String wersja;
}
