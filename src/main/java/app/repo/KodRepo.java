/*
 * Reads and deletes Kod rows by their grupa column, logging failures instead of throwing them.
 */
package app.repo;

import android.util.Log;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

import pl.tallevel.flota.models.Kod;

public class KodRepo {

    public static List<Kod> findKodGroup(String kodGroup){

        // Stays null if the query throws, so callers must handle null as well as an empty list.
        List<Kod> kody = null;

        try {
            kody = new Select()
                    .from(Kod.class)
                    .where("grupa = ? ", kodGroup)
                    .execute();
        }catch (Exception ex ){
            Log.v("error", ex.getMessage());
        }
        return kody;
    }

    /**
     * Returns false when the delete throws; otherwise it returns true, even if no rows matched.
     */
    public static Boolean deleteKodGroup(String kodGroup){

        Boolean ok = true;

        try {
            new Delete().from(Kod.class).where("grupa = ? ", kodGroup).execute();
        }catch (Exception ex ){
            ok = false;
            Log.v("error", ex.getMessage());
        }
        return ok;
    }


}
