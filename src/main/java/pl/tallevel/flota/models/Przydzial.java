/*
 * An ActiveAndroid Model for table tPrzydzial with person fields nr_prac, nazwisko, imie and
 * prac_id, the pojazd_id, rejestr and marka fields, and two parallel groups of data, licznik,
 * stan_pal and uwagi columns prefixed wy_ and zd_. PrzydzialValidator checks nazwisko and imie,
 * and przy_rodzaj decides which of the two groups it checks.
 */
package pl.tallevel.flota.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.Date;

@SuppressWarnings("WeakerAccess")
@Table(name = "tPrzydzial", id = "_id")
public class Przydzial extends Model {

    @Expose
    @Column(name = "nr_prac")
    public String nr_prac;

    @Expose
    @Column(name = "nazwisko")
    public String nazwisko;

    @Expose
    @Column(name = "imie")
    public String imie;

    /**
     * PrzydzialValidator treats 0 as selecting the wy_ group and any other value as selecting the
     * zd_ group; a null here makes that comparison throw when it is unboxed.
     */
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
    @Column(name = "wy_data")
    public Date wy_data;

    @Expose
    @Column(name = "wy_licznik")
    public Integer wy_licznik;

    @Expose
    @Column(name = "wy_stan_pal")
    public Integer wy_stan_pal;

    @Expose
    @Column(name = "wy_uwagi")
    public String wy_uwagi;

    @Expose
    @Column(name = "zd_data")
    public Date zd_data;

    @Expose
    @Column(name = "zd_licznik")
    public Integer zd_licznik;

    @Expose
    @Column(name = "zd_stan_pal")
    public Integer zd_stan_pal;

    @Expose
    @Column(name = "zd_uwagi")
    public String zd_uwagi;

    @SuppressWarnings("UnusedDeclaration")
    @Expose
    @Column(name = "prac_id")
    public Integer prac_id;

    @Expose
    @Column(name = "data_synch")
    public Date data_synch;
}
