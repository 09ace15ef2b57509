/*
 * A Gson-exposed record with prac_id, nr_prac, nazwisko, imie, email and telefon_kom;
 * ActiveAndroid does not store it.
 */
package pl.tallevel.flota.models;

import com.google.gson.annotations.Expose;

import app.util.StringUtils;

@SuppressWarnings("WeakerAccess")
public class Pracownik {
    @Expose
    public Integer prac_id;
    @Expose
    public String nr_prac;
    @Expose
    public String nazwisko;
    @Expose
    public String imie;
    @Expose
    public String email;
    @Expose
    public String telefon_kom;

    /**
     * email and telefon_kom are returned through StringUtils.nullToEmpty, not as the raw fields.
     */
    public String getEmail() { return StringUtils.nullToEmpty(email); }

    public String getTelefon_kom() { return StringUtils.nullToEmpty(telefon_kom); }

    /**
     * Joins nazwisko and imie with one space; string concatenation turns a null part into the text
     * null.
     */
    @Override
    public String toString() {
        return nazwisko + " " + imie;
    }
}
