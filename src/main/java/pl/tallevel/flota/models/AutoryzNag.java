/*
 * An ActiveAndroid Model stored as rows of table tAutoryzacja, with _id as the row id column and
 * each public field mapped to a column of the same name. Every field carries Gson's @Expose, so
 * the whole record takes part in JSON when Gson is set to require that annotation.
 * AutoryzNagValidator checks zglosz_data, licznik, zglosz_nazwisko_imie, zglosz_telefon_kom and
 * zglosz_zakres.
 */
package pl.tallevel.flota.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.Date;

@SuppressWarnings("WeakerAccess")
@Table(name = "tAutoryzacja", id = "_id")
public class AutoryzNag extends Model {

    @Expose
    @Column(name = "pojazd_id")
    public Integer pojazd_id;
    @Expose
    @Column(name = "zglosz_rodzaj_id")
    public Integer zglosz_rodzaj_id;
    @Expose
    @Column(name = "rejestr")
    public String rejestr;
    @Expose
    @Column(name = "marka")
    public String marka;
    @Expose
    @Column(name = "licznik")
    public Integer licznik;
    @Expose
    @Column(name = "zglosz_nazwisko_imie")
    public String zglosz_nazwisko_imie;
    @Expose
    @Column(name = "zglosz_telefon_kom")
    public String zglosz_telefon_kom;
    @Expose
    @Column(name = "zglosz_email")
    public String zglosz_email;
    /**
     * Must be later than epoch time 0 to pass AutoryzNagValidator.
     */
    @Expose
    @Column(name = "zglosz_data")
    public Date zglosz_data;
    @Expose
    @Column(name = "zglosz_kto")
    public String zglosz_kto;
    @Expose
    @Column(name = "zglosz_uwagi")
    public String zglosz_uwagi;
    @Expose
    @Column(name = "zglosz_zakres")
    public String zglosz_zakres;
    @Expose
    @Column(name = "data_synch")
    public Date data_synch;
}
