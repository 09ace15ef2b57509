/*
 * Reads Zalacznik attachments and their document types through ActiveAndroid. ZalacznikTypkDokView
 * rows are queried the same way as tables, either by zrodlo and zrodlo_id or by _id, and
 * deleteZalaczniki removes the rows for one source. Several of the readers catch exceptions, log
 * them and return null.
 */
package app.repo;

import android.util.Log;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

import pl.tallevel.flota.models.Zalacznik;
import pl.tallevel.flota.models.ZalacznikTypkDokView;
import pl.tallevel.flota.models.ZalacznikTypyDok;

public class ZalacznikRepo {

    /**
     * Types come ordered by dok_display_order; the method returns null, not an empty list, when
     * the query throws.
     */
    public static List<ZalacznikTypyDok> getZalacznikTypes(){

        List<ZalacznikTypyDok> types = null;

        try {
            types = new Select()
                    .from(ZalacznikTypyDok.class)
                    .orderBy("dok_display_order")
                    .execute();

        }catch (Exception e){
            Log.d("ex", e.getMessage());
        }

        return types;
    }


    /**
     * Has no exception handling, unlike the other readers; a missing id yields null.
     */
    public static Zalacznik findZalacznik(Integer zalId){
        Zalacznik zal = null;

        zal = new Select()
                .from(Zalacznik.class)
                .where("_id = ?", zalId)
                .executeSingle();

        return zal;
    }

    /**
     * Removes every attachment whose zrodlo and zrodlo_id both match; exceptions reach the caller.
     */
    public static void deleteZalaczniki(String zrodlo, long zrodloId){


        new Delete()
                .from(Zalacznik.class)
                .where("zrodlo = ? and zrodlo_id = ? ", zrodlo, zrodloId)
                .execute();

    }

    /**
     * Returns null on a query exception and an empty list when nothing matches, so callers should
     * check for both.
     */
    public static List<ZalacznikTypkDokView> findZalacznikTypkDokViews(String zrodlo, long zrodloItemId){
        List<ZalacznikTypkDokView> retViews = null;
        try {
            retViews = new Select()
                    .from(ZalacznikTypkDokView.class)
                    .where("zrodlo = ? and zrodlo_id = ?", zrodlo, zrodloItemId)
                    .execute();

        }catch (Exception e){
            Log.v("error", e.getMessage());
        }

        return retViews;
    }

    /**
     * Looks up by _id; a null result means either no such row exists or a failure was logged.
     */
    public static ZalacznikTypkDokView findZalacznikTypkDokView(Long zalItemId){
        ZalacznikTypkDokView zalView = null;
        try {
            zalView = new Select()
                    .from(ZalacznikTypkDokView.class)
                    .where("_id =  ?", zalItemId)
                    .executeSingle();
        } catch (Exception e) {
            Log.v("error", e.getMessage());
        }

        return zalView;
    }





}
