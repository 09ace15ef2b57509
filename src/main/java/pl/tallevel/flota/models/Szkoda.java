/*
 * ActiveAndroid record stored in table tSzkoda, with _id as its row id column. Each field maps to
 * a column of the same name and carries @Expose, so Gson still serializes it when built to skip
 * fields without @Expose. Vehicle fields (pojazd_id, rejestr, marka) are kept next to the zglo_*
 * fields for the reporting person.
 */
package pl.tallevel.flota.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.Date;

@Table(name = "tSzkoda", id = "_id")
public class Szkoda extends Model {

    @Expose
    @Column(name = "nr_szkody")
    public String nr_szkody;

    @Expose
    @Column(name = "rodz_szkody")
    public String rodz_szkody;

    /**
     * Stored as a Date, while data_synch further down is kept as plain text.
     */
    @Expose
    @Column(name = "data_szkody")
    public Date data_szkody;

    @Expose
    @Column(name = "szkoda_miejsce")
    public String szkoda_miejsce;

    @Expose
    @Column(name = "szkoda_przyczyna")
    public String szkoda_przyczyna;

    @Expose
    @Column(name = "szkoda_opis")
    public String szkoda_opis;

    @Expose
    @Column(name = "czy_holowany")
    public String czy_holowany;

    @Expose
    @Column(name = "czy_niejezdny")
    public String czy_niejezdny;

    /**
     * Boxed Integer, so the column can hold null when no value was set.
     */
    @Expose
    @Column(name = "stan_licz")
    public Integer stan_licz;

    @Expose
    @Column(name = "czy_policja")
    public String czy_policja;

    @Expose
    @Column(name = "zglo_rola")
    public String zglo_rola;

    @Expose
    @Column(name = "zglo_nazwisko_imie")
    public String zglo_nazwisko_imie;

    @Expose
    @Column(name = "zglo_miejsce_zam")
    public String zglo_miejsce_zam;

    @Expose
    @Column(name = "zglo_telefon")
    public String zglo_telefon;

    @Expose
    @Column(name = "zglo_email")
    public String zglo_email;

    @Expose
    @Column(name = "pojazd_id")
    public Integer pojazd_id;

    @Expose
    @Column(name = "rejestr")
    public String rejestr;

    @Expose
    @Column(name = "marka")
    public String marka;

    @Expose
    @Column(name = "nr_szkody_tu")
    public String nr_szkody_tu;

    @Expose
    @Column(name = "data_synch")
    public String data_synch;

}
