/*
 * Fills a Spinner with Kod items through KodAdapter and selects an item by its kod value;
 * createKodList supplies a three-item list of a placeholder, T and N.
 */
package app.util;

import android.content.Context;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import app.adapters.KodAdapter;
import pl.tallevel.flota.models.Kod;

public class KodSpinnerUtils {
    public static List<Kod> createKodList() {
        List<Kod> result = new ArrayList<>();
        result.add(new Kod("-", "- ? -", ""));
        result.add(new Kod("T", "Tak", ""));
        result.add(new Kod("N", "Nie", ""));
        return result;
    }

    public static void bindKodSpinner(Context context, Spinner spinner, List<Kod> items) {
        KodAdapter adapter = new KodAdapter(context, items);
        spinner.setAdapter(adapter);
    }

    /**
     * Every item is cast to Kod; the first one whose kod equals value is selected without
     * animation, and no match leaves the selection unchanged.
     */
    public static void selectKodValue(Spinner spinner, Object value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            Kod kod = (Kod) spinner.getItemAtPosition(i);
            if (kod.kod.equals(value)) {
                spinner.setSelection(i, false);
                break;
            }
        }
    }
}
