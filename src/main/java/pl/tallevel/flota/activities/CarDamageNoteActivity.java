/*
 * Dialog-style activity for editing one Uszkodzenie note. It takes the item either from JSON
 * passed in the intent or from the repository by id. It then fills a code spinner and a remarks
 * field from it. The save, cancel and delete buttons each get a listener object that receives this
 * activity. The delete button is hidden while the item has no id.
 */
package pl.tallevel.flota.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import app.adapters.KodAdapter;
import app.repo.UszkodzenieRepo;
import app.util.GsonFactory;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Kod;
import pl.tallevel.flota.models.Uszkodzenie;

public class CarDamageNoteActivity extends Activity {

    /**
     * Holds this activity once onCreate runs, and is passed to the spinner adapter.
     */
    Context context;
    /**
     * The item being edited, resolved in onCreate before any view is filled from it.
     */
    Uszkodzenie damage;

    /**
     * Linear scan that selects the first spinner row whose Kod.kod equals value and stops there.
     * If no row matches, the selection stays at the adapter's default. Every adapter item must be
     * a Kod or the cast throws.
     */
    private void selectSpinnerItem(Spinner spin, Object value) {
        Kod entity;
        for (int i = 0; i < spin.getCount(); i++) {
            entity = (Kod) spin.getItemAtPosition(i);
            if (entity.kod.equals(value)) {
                spin.setSelection(i);
                break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_damage_note);

        // Keeps the window open when the user touches outside it, so only the buttons close it.
        setFinishOnTouchOutside(false);
        this.setTitle("Nowa notatka");

        Integer damageId = 0;
        Bundle inBundle = getIntent().getExtras();
        String damageJson = inBundle.getString("item");
        // getLong yields 0 when "item_id" is absent, so a missing id takes the JSON branch. The
        // long is narrowed to int.
        damageId = (int) inBundle.getLong("item_id");

        // Id 0 means a new item described by the "item" JSON. Any other id, for example 5, is
        // looked up with findUszkodzenie(5).
        if (damageId == 0) {
            damage = GsonFactory.createGson().fromJson(damageJson, Uszkodzenie.class);
        } else {
            damage = UszkodzenieRepo.findUszkodzenie(damageId);
        }

        //pobieranie widokow
        EditText inputView = (EditText) findViewById(R.id.eNotatkaUwagi);
        Spinner damageCodeSpinner = (Spinner) findViewById(R.id.spinRodzajeUszkodz);
        damageCodeSpinner.setAdapter(new KodAdapter(context, AppSession.getInstance().getCodes()));
        // Must follow setAdapter, because the scan walks the adapter's items.
        selectSpinnerItem(damageCodeSpinner, damage.uszkodz_kod);
        inputView.setText(damage.uwagi);

        //potwierdzenie zatwierdzenie notatki
        Button btnDialogSave = (Button) findViewById(R.id.btnNoteSave);
        btnDialogSave.setOnClickListener(new CarDamageNoteSaveListener(this));

        //anulowanie edycji notatki
        Button btnDialogCancel = (Button) findViewById(R.id.btnNoteCancel);
        btnDialogCancel.setOnClickListener(new CarDamageNoteCancelListener(this));

        //skasowanie notatki
        Button btnDelDamage = (Button) findViewById(R.id.btnDeleteNote);
        btnDelDamage.setOnClickListener(new CarDamageNoteDeleteListener(this));

        //przycisk kasowania widoczny tylko dla istniejacych pozycji
        if (damage.getId() == null)
            btnDelDamage.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dameage_note, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
