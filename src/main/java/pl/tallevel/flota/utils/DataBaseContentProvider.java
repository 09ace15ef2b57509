/*
 * Supplies ActiveAndroid with the configuration its content provider opens: the flota.db file,
 * schema version 6 and the model classes to register.
 */
package pl.tallevel.flota.utils;

import com.activeandroid.Configuration;
import com.activeandroid.content.ContentProvider;

import pl.tallevel.flota.models.AutoryzNag;
import pl.tallevel.flota.models.Car;
import pl.tallevel.flota.models.Config;
import pl.tallevel.flota.models.KartaPal;
import pl.tallevel.flota.models.Kod;
import pl.tallevel.flota.models.Kontakt;
import pl.tallevel.flota.models.Licznik;
import pl.tallevel.flota.models.Podpis;
import pl.tallevel.flota.models.PojWypos;
import pl.tallevel.flota.models.Przydzial;
import pl.tallevel.flota.models.PrzydzialView;
import pl.tallevel.flota.models.Szkoda;
import pl.tallevel.flota.models.Uszkodzenie;
import pl.tallevel.flota.models.Zalacznik;
import pl.tallevel.flota.models.ZalacznikTypkDokView;
import pl.tallevel.flota.models.ZalacznikTypyDok;

public class DataBaseContentProvider extends ContentProvider {

  @Override
  protected Configuration getConfiguration() {

    Configuration.Builder builder = new Configuration.Builder(getContext());

    // Only the classes listed here are registered with ActiveAndroid, so a new model must be added
    // to this list before it is mapped.
    builder.addModelClasses(Config.class,
        Uszkodzenie.class,
        Podpis.class,
        Zalacznik.class,
        Kod.class,
        Car.class,
        Przydzial.class,
        PrzydzialView.class,
        ZalacznikTypyDok.class,
        ZalacznikTypkDokView.class,
        Szkoda.class,
        AutoryzNag.class,
        Licznik.class,
        Kontakt.class,
        KartaPal.class,
        PojWypos.class);

    builder.setDatabaseName("flota.db");
    // ActiveAndroid compares this number with the stored database version to decide whether to run
    // upgrade scripts, so a schema change needs a higher value.
    builder.setDatabaseVersion(6);

    return builder.create();
  }
}
