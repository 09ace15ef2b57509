/*
 * Static ActiveAndroid queries over the Car table: single-row lookups by the pojazd_id column or
 * by the _id primary key, and a bulk delete of every car.
 */
package app.repo;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import pl.tallevel.flota.models.Car;

public class CarRepo{



    /**
     * Matches pojazd_id, not the _id primary key; if several rows share the value, executeSingle
     * returns just one of them.
     */
    public static Car findCarByPojazdId(Integer pojazdId){
        return new Select().
                from(Car.class).
                where("pojazd_id = ?", pojazdId).
                executeSingle();
    }

    public static Car findCarById(Long carItemId){
        return new Select().
                from(Car.class).
                where("_id = ?", carItemId).
                executeSingle();
    }


    /**
     * Returns true unless the delete threw; the exception is swallowed, so callers only see false.
     */
    public static boolean deleteAllCars(){
        Boolean ok = true;

        try {
            new Delete().from(Car.class).execute();
        }catch (Exception ex){
            ok = false;
        }
        return ok;
    }


}
