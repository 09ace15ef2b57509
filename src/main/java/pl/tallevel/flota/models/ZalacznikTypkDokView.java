/*
 * Read model bound to vZalacznik, with _id as its id column. It repeats Zalacznik's nazwa,
 * rozszerzenie, url, typ and zrodlo columns and adds dok_display_order and dok_typ_opis, which
 * share their names with ZalacznikTypyDok columns.
 */
package pl.tallevel.flota.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "vZalacznik", id = "_id")
public class ZalacznikTypkDokView extends Model {

    @Column(name = "nazwa")
    public String nazwa;

    @Column(name = "rozszerzenie")
    public String rozszerzenie;

    @Column(name = "url")
    public String url;

    @Column(name = "typ")
    public String typ;

    @Column(name = "zrodlo")
    public String zrodlo;

    @Column(name = "zrodlo_id")
    public Integer zrodlo_id;


    /**
     * The column is typk_dok_id here, not the typ_dok_id used by Zalacznik.
     */
    @Column(name = "typk_dok_id")
    public Integer typk_dok_id;

    @Column(name = "dok_display_order")
    public Integer dok_display_order;

    @Column(name = "dok_typ_opis")
    public String dok_typ_opis;
}
