/*
 * Gson-mapped record of three text fields: klucz, wartosc and opis.
 */
package pl.tallevel.flota.apimodels;

import com.google.gson.annotations.Expose;

public class WebConfig {
    @Expose
    public String klucz;
    @Expose
    public String wartosc;
    @Expose
    public String opis;
}
