/*
 * Queries PojWypos rows tied to a przy_item_id, and reads or sets their wartosc flag, which is
 * stored as the string "T" for true and "N" for false. Lookups go through ActiveAndroid, while
 * queryPojWyposCursor runs raw SQL on the tPojWypos table for callers that consume a cursor.
 */
package app.repo;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.query.Select;

import java.util.List;

import pl.tallevel.flota.models.PojWypos;

public class PojWyposRepo {

    public static List<PojWypos> findPojWyposByPrzyItem(Long przyItemId){

        return new Select()
                .from(PojWypos.class)
                .where("przy_item_id = ?", przyItemId)
                .execute();
    }

    public static PojWypos findPojWypos(int id){

        return new Select()
                .from(PojWypos.class)
                .where("_id = ?", id)
                .executeSingle();
    }


    /**
     * Returns the new state: "T" becomes "N" and returns false, while any other value becomes "T"
     * and returns true. A missing id changes nothing and also returns false, the same result as a
     * flip to "N".
     */
    public static boolean toggleWartosc(long id){
        boolean newWartosc = false;
        PojWypos pgo = new Select()
                .from(PojWypos.class)
                .where("_id = ?", id)
                .executeSingle();
        if (pgo != null){
            if (pgo.wartosc.equals("T")) {
                pgo.wartosc = "N";
                newWartosc = false;
            }else{
                pgo.wartosc = "T";
                newWartosc = true;
            }
            pgo.save();
        }
        return newWartosc;
    }

    /**
     * Writes "T" or "N" according to value and returns false in every case, so callers cannot
     * learn the outcome from the return value.
     */
    public static boolean setWartosc(long id, boolean value){
        PojWypos pgo = new Select()
                .from(PojWypos.class)
                .where("_id = ?", id)
                .executeSingle();
        if (pgo != null){
            pgo.wartosc = (value) ? "T" : "N";
            pgo.save();
        }
        return false;
    }


    /**
     * Loads the full matching list only to test whether it has at least one row.
     */
    public static boolean hasPojWypos(Long przyItemId){
        return new Select()
                .from(PojWypos.class)
                .where("przy_item_id = ?", przyItemId)
                .execute().size() > 0;
    }

    /**
     * The caller receives an open Cursor and must close it; the id is bound as a string argument.
     */
    public static Cursor queryPojWyposCursor(Long przyItemId){

        String sql = "SELECT * ";
        sql += "FROM tPojWypos ";
        sql += "WHERE przy_item_id = ? ";

        Cursor cur = Cache.openDatabase().rawQuery(sql, new String[]{String.valueOf(przyItemId)});
        return cur;
    }
}
