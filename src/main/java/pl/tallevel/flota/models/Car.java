/*
 * An ActiveAndroid Model for table tCar (row id _id) holding one record with identifiers,
 * counters, eight stru text columns, prac_ person columns and four groups of company, policy and
 * date-range columns prefixed ac_, nw_, oc_ and as_. Every field carries Gson's @Expose, so one
 * object serves as both the JSON shape and the local row. Only karty_pal has no @Column, so it
 * passes through Gson but is not stored in tCar.
 */
package pl.tallevel.flota.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.List;

@SuppressWarnings("WeakerAccess")
@Table(name = "tCar", id = "_id")
public class Car extends Model {

    @Expose
    @Column(name = "pojazd_id")
    public Integer pojazd_id;

    @Expose
    @Column(name = "rejestr")
    public String rejestr;

    @Expose
    @Column(name = "wlasciciel")
    public String wlasciciel;

    @Expose
    @Column(name = "marka")
    public String marka;

    @Expose
    @Column(name = "status")
    public String status;

    @Expose
    @Column(name = "nr_vin")
    public String nr_vin;

    @Expose
    @Column(name = "akt_stan_licz")
    public Integer akt_stan_licz;

    @Expose
    @Column(name = "data_przeg")
    public Date data_przeg;

    @Expose
    @Column(name = "ot_do_km")
    public Integer ot_do_km;

    @Expose
    @Column(name = "ot_do_daty")
    public Date ot_do_daty;

    /**
     * stru1 to stru8 have the same names as the eight stru fields of FlotaConfig, which also holds
     * an ilosc_stru count.
     */
    @Expose
    @Column(name = "stru1")
    public String stru1;

    @Expose
    @Column(name = "stru2")
    public String stru2;

    @Expose
    @Column(name = "stru3")
    public String stru3;

    @Expose
    @Column(name = "stru4")
    public String stru4;

    @Expose
    @Column(name = "stru5")
    public String stru5;

    @Expose
    @Column(name = "stru6")
    public String stru6;

    @Expose
    @Column(name = "stru7")
    public String stru7;

    @Expose
    @Column(name = "stru8")
    public String stru8;

    @Expose
    @Column(name = "data_wyd")
    public Date data_wyd;

    @Expose
    @Column(name = "data_rej")
    public Date data_rej;

    @Expose
    @Column(name = "prac_id")
    public Integer prac_id;

    @Expose
    @Column(name = "prac_email")
    public String prac_email;

    @Expose
    @Column(name = "prac_imie")
    public String prac_imie;

    @Expose
    @Column(name = "prac_nazwisko")
    public String prac_nazwisko;

    @Expose
    @Column(name = "prac_telefon_kom")
    public String prac_telefon_kom;

    @Expose
    @Column(name = "prac_nr_prac")
    public String prac_nr_prac;

    /**
     * Not a column: saving a Car writes none of these cards, and a Car loaded from tCar leaves
     * this list null until code fills it. KartaPal rows are kept in their own table.
     */
    @Expose
    public List<KartaPal> karty_pal;

    /**
     * The ac_, nw_, oc_ and as_ groups each have the same four columns, firma, polisa and a
     * data_od to data_do pair; nothing here checks that data_od comes before data_do.
     */
    @Expose
    @Column(name = "ac_firma")
    public String ac_firma;

    @Expose
    @Column(name = "ac_polisa")
    public String ac_polisa;

    @Expose
    @Column(name = "ac_data_od")
    public Date ac_data_od;

    @Expose
    @Column(name = "ac_data_do")
    public Date ac_data_do;

    @Expose
    @Column(name = "nw_firma")
    public String nw_firma;

    @Expose
    @Column(name = "nw_polisa")
    public String nw_polisa;

    @Expose
    @Column(name = "nw_data_od")
    public Date nw_data_od;

    @Expose
    @Column(name = "nw_data_do")
    public Date nw_data_do;

    @Expose
    @Column(name = "oc_firma")
    public String oc_firma;

    @Expose
    @Column(name = "oc_polisa")
    public String oc_polisa;

    @Expose
    @Column(name = "oc_data_od")
    public Date oc_data_od;

    @Expose
    @Column(name = "oc_data_do")
    public Date oc_data_do;

    @Expose
    @Column(name = "as_firma")
    public String as_firma;

    @Expose
    @Column(name = "as_polisa")
    public String as_polisa;

    @Expose
    @Column(name = "as_data_od")
    public Date as_data_od;

    @Expose
    @Column(name = "as_data_do")
    public Date as_data_do;

    @Expose
    @Column(name = "serwis_w_firmie")
    public String serwis_w_firmie;
}
