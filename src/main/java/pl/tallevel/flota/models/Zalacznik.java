/*
 * ActiveAndroid record for table tZalacznik, with _id as its row id column. None of its fields
 * carry @Expose, so Gson leaves them out when built to skip unexposed fields. zrodlo and zrodlo_id
 * match the same-named columns in Uszkodzenie.
 */
package pl.tallevel.flota.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "tZalacznik", id = "_id")
public class Zalacznik extends Model {

    @Column(name = "nazwa")
    public String nazwa;

    @Column(name = "rozszerzenie")
    public String rozszerzenie;

    @Column(name = "url")
    public String url;

    @Column(name = "typ_dok_id")
    public Integer typ_dok_id;

    @Column(name = "zrodlo")
    public String zrodlo;

    @Column(name = "zrodlo_id")
    public Integer zrodlo_id;

    @Column(name = "typ")
    public String typ;
}
