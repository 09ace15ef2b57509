/*
 * An ActiveAndroid Model bound to the name vPrzydzial with the same nazwisko, imie, przy_rodzaj,
 * pojazd_id, rejestr and marka fields as Przydzial, plus synch_date, zadanie_data and synch_uwagi.
 * It has no wy_ or zd_ columns and no prac_id or nr_prac.
 */
package pl.tallevel.flota.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.Date;

@SuppressWarnings("WeakerAccess")
@Table(name = "vPrzydzial", id = "_id")
public class PrzydzialView extends Model {

    @Expose
    @Column(name = "nazwisko")
    public String nazwisko;

    @Expose
    @Column(name = "imie")
    public String imie;

    @Expose
    @Column(name = "przy_rodzaj")
    public Integer przy_rodzaj;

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
    @Column(name = "synch_date")
    public Date synch_date;

    @Expose
    @Column(name = "zadanie_data")
    public Date zadanie_data;

    @Expose
    @Column(name = "synch_uwagi")
    public String synch_uwagi;

}
