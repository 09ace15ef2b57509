package pl.tallevel.flota.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ProgressBar;

import app.adapters.PracownikAdapter;
import pl.tallevel.flota.components.AutoCompleteTextViewLoader;
import pl.tallevel.flota.fleetmobility.R;

public class DebugActivity extends Activity {

    Context context;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        context = this;

        final Button btnDebugTest = (Button) findViewById(R.id.btnDebugTest);
        btnDebugTest.setOnClickListener(new DebugAddAssignmentListener(this));

        final Button btnSkasuj = (Button) findViewById(R.id.btnDeleteAll);
        btnSkasuj.setOnClickListener(new DebugNoOpListener(this));

        AutoCompleteTextViewLoader txtEmployee = (AutoCompleteTextViewLoader) findViewById(R.id.autoCompleteTextView);
        //dodaj obsluge animacji postepu i wyboru
        txtEmployee.setLoadingIndicator((ProgressBar) findViewById(R.id.pb_loading_indicator));
        txtEmployee.setAdapter(new PracownikAdapter(this));
        txtEmployee.setOnItemClickListener(new DebugItemClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.debug, menu);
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
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
