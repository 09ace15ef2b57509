/*
 * Looks up the equipment row named by the "item_id" extra and shows its name and current notes.
 * Saving goes to SaveNotesClickListener, which receives this activity, and Cancel finishes without
 * writing.
 */
package pl.tallevel.flota.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.repo.PojWyposRepo;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.PojWypos;

/**
 * Edits the notes (opis) of one equipment row, given by the "item_id" extra.
 */
public class WyposUwagiActivity extends Activity {

    TextView labWyposNazwa;
    EditText eWyposUwagi;
    Button btnUwagiCancel;
    Button btnUwagiSave;

    PojWypos item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wypos_uwagi);
        ButterKnife.bind(this);

        // getInt gives 0 when "item_id" is absent, and getExtras is null when the intent has no
        // extras, so the caller must pass the id.
        item = PojWyposRepo.findPojWypos(getIntent().getExtras().getInt("item_id"));

        labWyposNazwa.setText(item.wypos_nazwa);
        eWyposUwagi.setText(item.opis);

        btnUwagiSave.setOnClickListener(new SaveNotesClickListener(this));
        btnUwagiCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
