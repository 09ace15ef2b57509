/*
 * Reads, saves and deletes Uszkodzenie rows keyed by a source id and a source name, optionally
 * narrowed to one strona value. Lists come back sorted by wspol_x ascending.
 */
package app.repo;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

import pl.tallevel.flota.models.Uszkodzenie;

public class UszkodzenieRepo {

    /**
     * All three filters must match; the list is empty, not null, when nothing does.
     */
    public static List<Uszkodzenie> findUszkodzenia(Integer zrodloId, String zrodlo, String strona){
        List<Uszkodzenie> ret = null;

        ret = new Select()
                .from(Uszkodzenie.class)
                .where("zrodlo_id = ? and zrodlo = ? and  strona = ?", zrodloId, zrodlo, strona)
                .orderBy("wspol_x ASC")
                .execute();

        return ret;
    }

    /**
     * Works like findUszkodzenia without the strona filter, so it returns rows of every strona for
     * the source.
     */
    public static List<Uszkodzenie> findUszkodzeniaBySource(Long zrodloId, String zrodlo){

        return new Select()
                .from(Uszkodzenie.class)
                .where("zrodlo_id = ? and zrodlo = ? ", zrodloId, zrodlo)
                .orderBy("wspol_x ASC")
                .execute();

    }


    public static Uszkodzenie findUszkodzenie(Integer uszkId){

        return  new Select()
                .from(Uszkodzenie.class)
                .where("_id = ?", uszkId)
                .orderBy("_id ASC")
                .executeSingle();
    }

    /**
     * Returns true whenever save returns normally; a failure surfaces as an exception, not as
     * false.
     */
    public static boolean saveUszkodzenie(Uszkodzenie uszk){
        Boolean ok = false;

        uszk.save();
        ok = true;
        return  ok;
    }

    /**
     * Filters only on zrodlo_id, so rows of every zrodlo that share that id are removed; it
     * returns false only if the delete threw.
     */
    public static Boolean deleteUszkodzeniaForSource(long zrodloId){
        Boolean ok = true;
        try {

                new Delete().from(Uszkodzenie.class).where(" zrodlo_id = ? ", zrodloId).execute();

        }catch (Exception e) {
            ok = false;
        }

        return ok;
    }


}
