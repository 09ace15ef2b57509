/*
 * An ActiveAndroid Model for table tPojWypos whose pwypos_id, wypos_nazwa, wartosc and opis are
 * Gson-exposed.
 */
package pl.tallevel.flota.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@SuppressWarnings("WeakerAccess")
@Table(name = "tPojWypos", id = "_id")
public class PojWypos extends Model {
    @Expose
    @Column(name = "pwypos_id")
    public Integer pwypos_id;

    @Expose
    @Column(name = "wypos_nazwa")
    public String wypos_nazwa;

    @Expose
    @Column(name = "wartosc")
    public String wartosc;

    @Expose
    @Column(name = "opis")
    public String opis;

    @Column(name = "przy_item_id")
    public Long przy_item_id;

}
