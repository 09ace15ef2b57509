/*
 * Shows the reminders list and keeps it in step with the session filter and with the screens it
 * opens. onCreate resets the filter and loads the list. reloadList runs CarDueListTask, whose
 * listener receives this activity. The filter screen and car details both start with request code
 * 12, and an OK result from either reloads the list; clearing the filter sets an empty
 * SearchFilter and reloads at once.
 */
package pl.tallevel.flota.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapters.ReminderCursorAdapter;
import app.repo.ConfigRepo;
import app.tasks.CarDueListTask;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.application.SearchFilter;
import pl.tallevel.flota.fleetmobility.R;

/**
 * Reminders: cars with a date or km falling due inside the window set in FilterActivity
 * (PRZYPOMNIENIA). The list is reloaded from local storage through CarDueListTask.
 */
public class ListaPrzypActivity extends BaseSessionActivity
{
    ReminderCursorAdapter listAdapter;
    Context context;
    private TextView emptyInfoLabel;
    /**
     * Used for both child screens, so onActivityResult cannot tell them apart and reloads after an
     * OK from either.
     */
    public Integer requestCode = 12;

    /**
     * Each call starts a new task that reports to ListaPrzypLoadListener.
     */
    final void reloadList() {
        new CarDueListTask(context, new ListaPrzypLoadListener(this)).execute();
    }

    /**
     * The id travels through the session config under rcItemIdKey, not the intent; only the
     * show_przyp flag goes as an extra.
     */
    public void openCarDetails(long idItem)
    {
        // As ListaPojazdowActivity.openDetails, but CarDetails highlights the due dates.
        ConfigRepo.saveSessionValue(ConfigRepo.rcItemIdKey, String.valueOf(idItem));
        Intent navigate = new Intent(this, CarDetails.class);
        navigate.putExtra("show_przyp", "true");
        startActivityForResult(navigate, requestCode);
    }

    /**
     * Shows the empty-list label when the cursor has no rows; the cursor must not be null.
     */
    protected void updateEmptyState(Cursor cursor) {
        this.emptyInfoLabel.setVisibility((cursor.getCount() > 0 ? View.GONE : View.VISIBLE));
    }

    public void btnClearFilterOnClick(View view){
        // The new filter takes effect without a round trip through FilterActivity.
        AppSession.getInstance().setFilter(new SearchFilter());
        reloadList();
    }

    /**
     * rodzaj picks the page, "filter" or "sorter" as sent from the menu; kartot tells
     * FilterActivity this is the reminders list.
     */
    public void openFilter(String rodzaj){
        Intent navigate = new Intent(this, FilterActivity.class);
        navigate.putExtra("kartot", "PRZYPOMNIENIA");
        navigate.putExtra("rodzaj", rodzaj);
        startActivityForResult(navigate, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // A child closed with Back returns RESULT_CANCELED and leaves the list as it is.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            reloadList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setLogo(R.drawable.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_lista_przyp);
        setTitle("Przypomnienia");

        context = this;

        this.emptyInfoLabel = (TextView) findViewById(R.id.labInfoNoListEmpty);
        ((ListView) findViewById(R.id.lvPrzypList)).setOnItemClickListener(new ListaPrzypItemClickListener(this));

        // The filter lives in the AppSession singleton, so it is reset before the first load and a
        // filter set on another screen does not carry over.
        AppSession.getInstance().resetFilter();

        reloadList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Reuses the reservation list menu and keeps only its filter and sort actions.
        getMenuInflater().inflate(R.menu.reservation_list, menu);
        // Reminders are read from the local car list: fetching and deleting stay on the car list.
        menu.removeItem(R.id.action_fetchreservations);
        menu.removeItem(R.id.action_delete_all);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_filtry) {
            openFilter("filter");
            return true;
        }
        else if (id == R.id.action_sorty) {
            openFilter("sorter");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
