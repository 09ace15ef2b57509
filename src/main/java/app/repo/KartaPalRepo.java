/*
 * Reads KartaPal rows through ActiveAndroid: either the list tied to one car item id, ordered by
 * nr_karty, or a single row by its _id.
 */
package app.repo;

import com.activeandroid.query.Select;

import java.util.List;

import pl.tallevel.flota.models.KartaPal;

public class KartaPalRepo {

    /**
     * Matches car_item_id against the given id; when nothing matches, the result is an empty list.
     */
    public static List<KartaPal> findKartaPalsByCarId(Long carItemId){
        List<KartaPal> kps = new Select()
                .from(KartaPal.class)
                .where("car_item_id = ?", carItemId)
                .orderBy("nr_karty")
                .execute();
        return kps;
    }

    public static KartaPal findKartaPalById(Long kartaPalItemId){
        KartaPal kp = new Select()
                .from(KartaPal.class)
                .where("_id = ?", kartaPalItemId)
                .executeSingle();
        return kp;
    }
}
