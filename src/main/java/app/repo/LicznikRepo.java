/*
 * Finds the Licznik row for a vehicle id whose data_synch is null; executeSingle returns null when
 * none exists and only one row when several do.
 */
package app.repo;

import com.activeandroid.query.Select;

import pl.tallevel.flota.models.Licznik;

public class LicznikRepo {
    public static Licznik findLicznikByCar(int carId){
        Licznik lic = new Select()
                .from(Licznik.class)
                .where("pojazd_id = ? and data_synch is null ", carId)
                .executeSingle();

        return lic;
    }
}
