/*
 * Search dialog with a cancel button and a filter-confirm button. Each button gets a listener
 * object that receives this activity.
 */
package pl.tallevel.flota.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import pl.tallevel.flota.fleetmobility.R;

public class CarSearchActivity extends Activity {

    /**
     * Holds this activity once onCreate runs.
     */
    Context context;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_search);

        context = this;

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new CarSearchCancelListener(this));

        //zatwierdzenie filtra
        Button btnSetFilter = (Button) findViewById(R.id.btnSetFilter);
        btnSetFilter.setOnClickListener(new CarSearchPlateCheckListener(this));
    }
}
