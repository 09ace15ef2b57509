/*
 * An ActiveAndroid Model for table tKartaPal (row id _id), with every field Gson-exposed. Car
 * carries a JSON list of these but does not store it, so the rows are saved here on their own.
 * pojazd_id and prac_id are Integers like the fields of the same names in Car, and the many lim_
 * columns hold nullable Float values.
 */
package pl.tallevel.flota.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.Date;

@SuppressWarnings("WeakerAccess")
@Table(name = "tKartaPal", id = "_id")
public class KartaPal extends Model {
    /**
     * A Long, unlike the Integer identifiers below, and so the same type ActiveAndroid uses for
     * Model row ids.
     */
    @Expose
    @Column(name = "car_item_id")
    public Long car_item_id;

    @Expose
    @Column(name = "karta_id")
    public Integer karta_id;

    /**
     * data_od and data_do are stored as given; nothing here checks their order.
     */
    @Expose
    @Column(name = "data_od")
    public Date data_od;

    @Expose
    @Column(name = "data_do")
    public Date data_do;

    @Expose
    @Column(name = "prac_id")
    public Integer prac_id;

    @Expose
    @Column(name = "firma")
    public String firma;

    @Expose
    @Column(name = "nr_karty")
    public String nr_karty;

    @Expose
    @Column(name = "pojazd_id")
    public Integer pojazd_id;

    @Expose
    @Column(name = "pin")
    public String pin;

    /**
     * Every lim_ column is a boxed Float and is null when the JSON leaves it out. The names
     * combine il or wa, then jed, mie or tyg, then a suffix, and this class does no arithmetic or
     * checks on them.
     */
    @Expose
    @Column(name = "lim_il_jed_on")
    public Float lim_il_jed_on;

    @Expose
    @Column(name = "lim_wa_jed_pal")
    public Float lim_wa_jed_pal;

    @Expose
    @Column(name = "lim_wa_jed_inne")
    public Float lim_wa_jed_inne;

    @Expose
    @Column(name = "lim_il_mie_on")
    public Float lim_il_mie_on;

    @Expose
    @Column(name = "lim_wa_mie_pal")
    public Float lim_wa_mie_pal;

    @Expose
    @Column(name = "lim_wa_mie_inne")
    public Float lim_wa_mie_inne;

    @Expose
    @Column(name = "lim_il_tyg_on")
    public Float lim_il_tyg_on;

    @Expose
    @Column(name = "lim_wa_tyg_pal")
    public Float lim_wa_tyg_pal;

    @Expose
    @Column(name = "lim_wa_tyg_inne")
    public Float lim_wa_tyg_inne;

    @Expose
    @Column(name = "lim_il_jed_onp")
    public Float lim_il_jed_onp;

    @Expose
    @Column(name = "lim_il_mie_onp")
    public Float lim_il_mie_onp;

    @Expose
    @Column(name = "lim_il_tyg_onp")
    public Float lim_il_tyg_onp;

    @Expose
    @Column(name = "lim_il_jed_lpg")
    public Float lim_il_jed_lpg;

    @Expose
    @Column(name = "lim_il_mie_lpg")
    public Float lim_il_mie_lpg;

    @Expose
    @Column(name = "lim_il_tyg_lpg")
    public Float lim_il_tyg_lpg;

    @Expose
    @Column(name = "lim_il_jed_npb95")
    public Float lim_il_jed_npb95;

    @Expose
    @Column(name = "lim_il_mie_npb95")
    public Float lim_il_mie_npb95;

    @Expose
    @Column(name = "lim_il_tyg_npb95")
    public Float lim_il_tyg_npb95;

    @Expose
    @Column(name = "lim_il_jed_npb98")
    public Float lim_il_jed_npb98;

    @Expose
    @Column(name = "lim_il_mie_npb98")
    public Float lim_il_mie_npb98;

    @Expose
    @Column(name = "lim_il_tyg_npb98")
    public Float lim_il_tyg_npb98;

}
