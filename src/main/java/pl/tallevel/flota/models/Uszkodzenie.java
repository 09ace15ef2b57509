/*
 * ActiveAndroid record for table tUszkodzenie, with _id as its row id column. Every field is
 * exposed to Gson and mapped to a column of the same name.
 */
package pl.tallevel.flota.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@Table(name = "tUszkodzenie", id = "_id")
public class Uszkodzenie extends Model {

    @Expose
    @Column(name = "strona")
    public String strona;

    /**
     * wspol_x and wspol_y are boxed Integers, so either may be null.
     */
    @Expose
    @Column(name = "wspol_x")
    public Integer wspol_x;

    @Expose
    @Column(name = "wspol_y")
    public Integer wspol_y;

    @Expose
    @Column(name = "plik_wersja")
    public String plik_wersja;

    @Expose
    @Column(name = "uszkodz_kod")
    public String uszkodz_kod;

    @Expose
    @Column(name = "uwagi")
    public String uwagi;

    @Expose
    @Column(name = "zrodlo")
    public String zrodlo;

    @Expose
    @Column(name = "zrodlo_id")
    public Integer zrodlo_id;

    @Expose
    @Column(name = "status")
    public Integer status;

}
