/*
 * ActiveAndroid record for table tZalaczTypyDok, with _id as its id column. It holds a type id, a
 * description, a group name and a display order, and none of its fields carry @Expose.
 */
package pl.tallevel.flota.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "tZalaczTypyDok", id = "_id")
public class ZalacznikTypyDok extends Model {

    @Column(name = "dok_typ_id")
    public Integer dok_typ_id;

    @Column(name = "dok_typ_opis")
    public String dok_typ_opis;

    @Column(name = "dok_grupa")
    public String dok_grupa;

    @Column(name = "dok_display_order")
    public Integer dok_display_order;
}
