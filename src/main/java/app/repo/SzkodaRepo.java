/*
 * Returns the Szkoda row for a vehicle id whose data_synch is null, or null if none matches.
 */
package app.repo;

import com.activeandroid.query.Select;

import pl.tallevel.flota.models.Szkoda;

public class SzkodaRepo {
    public static Szkoda findSzkodaByCar(int carId){
        Szkoda szk = new Select()
                .from(Szkoda.class)
                .where("pojazd_id = ? and data_synch is null ", carId)
                .executeSingle();
        return szk;
    }
}
