/*
 * An ActiveAndroid Model for table tKontakt with an Integer kontakt_id, a klient string and four
 * fm_ string columns. Every field is Gson-exposed, so one class serves both as the JSON form and
 * as the stored row.
 */
package pl.tallevel.flota.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@SuppressWarnings("WeakerAccess")
@Table(name = "tKontakt", id = "_id")
public class Kontakt extends Model {
    @Expose
    @Column(name = "kontakt_id")
    public Integer kontakt_id;
    @Expose
    @Column(name = "klient")
    public String klient;
    @Expose
    @Column(name = "fm_nazwisko")
    public String fm_nazwisko;
    @Expose
    @Column(name = "fm_imie")
    public String fm_imie;
    @Expose
    @Column(name = "fm_email")
    public String fm_email;
    @Expose
    @Column(name = "fm_telefon_kom")
    public String fm_telefon_kom;
}
