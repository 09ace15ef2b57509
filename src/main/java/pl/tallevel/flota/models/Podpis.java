/*
 * An ActiveAndroid Model for table tPodpis with rodzaj, zrodlo, zrodlo_id, filename and
 * img_orientation. Unlike the other models no field has @Expose, so a Gson that requires the
 * annotation neither writes nor reads any of them.
 */
package pl.tallevel.flota.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@SuppressWarnings("WeakerAccess")
@Table(name = "tPodpis", id = "_id")
public class Podpis extends Model {

    @Column(name = "rodzaj")
    public Integer rodzaj;

    @Column(name = "zrodlo")
    public String zrodlo;

    @Column(name = "zrodlo_id")
    public Integer zrodlo_id;

    @Column(name = "filename")
    public String filename;

    @Column(name = "img_orientation")
    public String img_orientation;
}
