/*
 * An ActiveAndroid Model for table tConfig with one key and one value string per row. Nothing in
 * the class makes key unique, so the same key can be saved in several rows.
 */
package pl.tallevel.flota.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@SuppressWarnings("WeakerAccess")
@Table(name = "tConfig", id = "_id")
public class Config extends Model {

    @Expose
    @Column(name = "key")
    public String key;

    @Expose
    @Column(name = "value")
    public String value;
}
