/*
 * Lookup, listing and deletion of Przydzial rows through ActiveAndroid: by primary key, by vehicle
 * and kind, or all rows ordered by wy_data.
 */
package app.repo;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import java.util.List;

import pl.tallevel.flota.models.Przydzial;

public class PrzydzialRepo {

    public static Przydzial findPrzydzialById(Long przydzItemId){

        return new Select()
                .from(Przydzial.class)
                .where("_id = ?", przydzItemId)
                .executeSingle();
    }

    public static List<Przydzial> getAllPrzydzials(){

        return new Select()
                .from(Przydzial.class)
                .orderBy("wy_data ASC")
                .execute();
    }

    /**
     * Only rows with a null data_synch are matched, on both pojazd_id and przy_rodzaj; it returns
     * null when none match and an unordered single row when several do.
     */
    public static Przydzial findPrzydzialByCarAndRodzaj(int carId, int przyRodzaj){
        Przydzial przyd = new Select()
                .from(Przydzial.class)
                .where("pojazd_id = ? and data_synch is null and przy_rodzaj = ? ", carId, przyRodzaj)
                .executeSingle();
        return przyd;
    }

    /**
     * Loads the row first so the model's own delete runs; it returns true only when a row with
     * that _id existed and was removed.
     */
    public static Boolean deletePrzydzial(long id){
        Boolean ok = false;


        From from = new Select()
                .from(Przydzial.class);
        Przydzial p = from.where("_id = ?", id).executeSingle();

        if (p != null){
            p.delete();
            ok = true;
        }
        return ok;

    }

}
