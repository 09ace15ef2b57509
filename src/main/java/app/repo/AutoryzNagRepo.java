/*
 * Looks up the single AutoryzNag row for a vehicle id whose data_synch column is null;
 * ActiveAndroid's executeSingle returns null when nothing matches.
 */
package app.repo;

import com.activeandroid.query.Select;

import pl.tallevel.flota.models.AutoryzNag;

public class AutoryzNagRepo {
    public static AutoryzNag findAutoryzNagByCar(int carId){
        AutoryzNag anag = new Select()
                .from(AutoryzNag.class)
                .where("pojazd_id = ? and data_synch is null ", carId)
                .executeSingle();

        return anag;
    }
}
