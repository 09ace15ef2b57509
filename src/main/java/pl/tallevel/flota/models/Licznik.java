/*
 * An ActiveAndroid Model for table tLicznik that stores an Integer licznik and its data_licznik
 * date with pojazd_id, rejestr, marka and a data_synch date. Every field is Gson-exposed, and
 * LicznikValidator accepts any instance.
 */
package pl.tallevel.flota.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.Date;

@SuppressWarnings("WeakerAccess")
@Table(name = "tLicznik", id = "_id")
public class Licznik extends Model {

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
    @Column(name = "licznik")
    public Integer licznik;

    @Expose
    @Column(name = "data_licznik")
    public Date data_licznik;

    @Expose
    @Column(name = "data_synch")
    public Date data_synch;
}
