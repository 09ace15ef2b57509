/*
 * Unfiltered access to the Kontakt table: fetch every row with no ordering, or delete all of them.
 */
package app.repo;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

import pl.tallevel.flota.models.Kontakt;

public class KontaktRepo {

    public static List<Kontakt> getAllKontakts(){
        return new Select()
                .from(Kontakt.class)
                .execute();
    }

    /**
     * Unlike CarRepo.deleteAllCars, this method lets any exception propagate to the caller.
     */
    public static void deleteAllKontakts(){
        new Delete().from(Kontakt.class).execute();
    }
}
