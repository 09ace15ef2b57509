/*
 * Fetches a single Podpis row that matches a source id, a source name and a kind.
 */
package app.repo;

import com.activeandroid.query.Select;

import pl.tallevel.flota.models.Podpis;

public class PodpisRepo {

    /**
     * When several rows match all three values, ordering by _id returns the one with the lowest
     * id; it returns null when none match.
     */
    public static Podpis findPodpis(Long zrodloId, String zrodlo, Integer rodzaj){
        Podpis pods = new Select()
                .from(Podpis.class)
                .where("zrodlo_id = ? and zrodlo = ? and  rodzaj = ?", zrodloId, zrodlo, rodzaj)
                .orderBy("_id ASC")
                .executeSingle();

        return pods;
    }
}
