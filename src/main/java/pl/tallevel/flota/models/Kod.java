/*
 * An ActiveAndroid Model for table tKody with kod, znaczenie and grupa strings; any field a
 * constructor does not set stays null.
 */
package pl.tallevel.flota.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@SuppressWarnings("WeakerAccess")
@Table(name = "tKody", id = "_id")
public class Kod extends Model {
    @Expose
    @Column(name = "kod")
    public String kod;

    @Expose
    @Column(name = "znaczenie")
    public String znaczenie;

    @Expose
    @Column(name = "grupa")
    public String grupa;

    /**
     * Declaring the other constructors removes Java's implicit no-argument one, so this explicit
     * one keeps reflective creation of rows possible.
     */
    public Kod() { }

    public Kod(String aKod, String aZnaczenie) {
        this.kod = aKod;
        this.znaczenie = aZnaczenie;
    }

    public Kod(String aKod, String aZnaczenie, String aGrupa) {
        this.kod = aKod;
        this.znaczenie = aZnaczenie;
        this.grupa = aGrupa;
    }

    /**
     * The text form is kod alone, so anything that shows a Kod as a string shows neither znaczenie
     * nor grupa.
     */
    @Override
    public String toString() {
        return kod.toString();
    }
}
