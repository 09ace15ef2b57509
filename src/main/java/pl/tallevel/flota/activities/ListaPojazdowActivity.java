/*
 * Shows the locally stored vehicle list, which CarListTask loads into a
 * ListaPojazdowCursorCallback holding this activity. Fetching first runs RegistrationChecker with
 * a ListaPojazdowFetchCarsCallback; fetchCars runs CarsPageTask against the session API URL with a
 * ListaPojazdowResponseCallback. Filter and sort open FilterActivity with card type "POJAZDY" and
 * a mode, and a RESULT_OK from there reloads the list. changeUser and returnCar save a new
 * Przydzial copied from the session's selected car and store its id as a session value. The
 * session filter is reset in onCreate, so each new instance starts unfiltered.
 */
package pl.tallevel.flota.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.fleet.sync.CarsPageTask;
import app.adapters.CarCursorAdapter;
import app.repo.CarRepo;
import app.repo.ConfigRepo;
import app.tasks.CarListTask;
import app.util.Alerts;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.application.RegistrationChecker;
import pl.tallevel.flota.application.SearchFilter;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Car;
import pl.tallevel.flota.models.Przydzial;

public class ListaPojazdowActivity extends BaseSessionActivity
{
    CarCursorAdapter adapter;
    Context context;
    private TextView emptyInfoLabel;
    /**
     * Shared by the CarDetails and both FilterActivity launches, so any of them returning
     * RESULT_OK reloads the list.
     */
    public Integer requestCode = 12;

    final void reloadList() {
        new CarListTask(context,new ListaPojazdowCursorCallback(this)).execute();
    }

    /**
     * Only exceptions thrown while reading the URL or starting the task end up in the toast;
     * failures after execute() starts are not caught here.
     */
    public void fetchCars() {
        try {
            String apiUrl = AppSession.getInstance().getApiUrl();
            new CarsPageTask(context,new ListaPojazdowResponseCallback(this)).execute(apiUrl);
        }
        catch(Exception e) {
            Alerts.showToast(context,e.getMessage(),true);
        }
    }

    /**
     * The id reaches the next screen through the rcItemIdKey session value; the intent carries
     * only show_przyp set to "false".
     */
    public void openDetails(long idItem)
    {
        ConfigRepo.saveSessionValue(ConfigRepo.rcItemIdKey,String.valueOf(idItem));
        Intent navigate = new Intent(this, CarDetails.class);
        navigate.putExtra("show_przyp", "false");
        startActivityForResult(navigate, requestCode);
    }

    protected void updateEmptyView(Cursor cursor) {
        // The "no items" label is shown (View.VISIBLE) only when the cursor is empty; otherwise
        // it is View.GONE.
        this.emptyInfoLabel.setVisibility((cursor.getCount() > 0 ? View.GONE : View.VISIBLE));
    }

    /**
     * Deletes every stored car without asking first. The current cursor is then requeried, so the
     * list and the empty label show the emptied store at once.
     */
    protected void deleteAll() {
        CarRepo.deleteAllCars();
        adapter.getCursor().requery();
        adapter.notifyDataSetChanged();
        updateEmptyView(adapter.getCursor());
        Alerts.showAlert(context, "Informacja", "Usunięto");
    }

    /**
     * Runs only in debug mode or when the feature config value is "1". The car is looked up from
     * AppSession's selected car id; idItem only goes into the rcItemIdKey session value.
     */
    public void changeUser(long idItem) {
        boolean isDebug = AppSession.getInstance().isDebug();
        if (isDebug || ConfigRepo.getConfigValue(ConfigRepo.featurePrzydzialKey).equals("1")) {
            ConfigRepo.saveSessionValue(ConfigRepo.rcItemIdKey, String.valueOf(idItem));

            Car car = CarRepo.findCarById(AppSession.getInstance().getSelectedCarId());
            Przydzial przydzial = new Przydzial();
            przydzial.pojazd_id = car.pojazd_id;
            przydzial.rejestr = car.rejestr;
            przydzial.marka = car.marka;
            // przy_rodzaj 0 with the car's current meter in wy_licznik; returnCar uses 1 with
            // zd_licznik and also copies the employee fields.
            przydzial.przy_rodzaj = 0;
            przydzial.wy_licznik = car.akt_stan_licz;
            przydzial.save();

            // getId() is read after save(), so the stored session value is the id of the saved
            // record.
            ConfigRepo.saveSessionValue(ConfigRepo.przydzItemIdKey, String.valueOf(przydzial.getId()));
        } else {
            Alerts.showAlert(context, "Informacja", "Funkcja dostępna na zamówienie");
        }
    }

    public void btnClearFilterOnClick(View view){
        // A fresh SearchFilter replaces the session filter before the reload, so the next query
        // runs without filter values.
        AppSession.getInstance().setFilter(new SearchFilter());
        reloadList();
    }

    public void btnFilterOnClick(View view){
        openFilter();
    }

    public void btnListConfigOnClick(View view){
        openSorter();
    }

    public void btnPobierzNoweRezClick(View view){
        fetchReservations();
    }

    public void fetchReservations() {
        // The fetch runs only through the checker's callback, after the registration check.
        RegistrationChecker checker = new RegistrationChecker(this.context,new ListaPojazdowFetchCarsCallback(this));
        checker.checkRegistration();
    }

    /**
     * Same gate and car lookup as changeUser, but it records przy_rodzaj 1, the meter in
     * zd_licznik, and the car's current employee id, number and names.
     */
    public void returnCar(long idItem){
        boolean isDebug = AppSession.getInstance().isDebug();
        if (isDebug || ConfigRepo.getConfigValue(ConfigRepo.featurePrzydzialKey).equals("1")) {
            ConfigRepo.saveSessionValue(ConfigRepo.rcItemIdKey, String.valueOf(idItem));

            Car car = CarRepo.findCarById(AppSession.getInstance().getSelectedCarId());
            Przydzial przydzial = new Przydzial();
            przydzial.pojazd_id = car.pojazd_id;
            przydzial.rejestr = car.rejestr;
            przydzial.marka = car.marka;
            przydzial.przy_rodzaj = 1;
            przydzial.zd_licznik = car.akt_stan_licz;
            przydzial.prac_id = car.prac_id;
            przydzial.nr_prac = car.prac_nr_prac;
            przydzial.nazwisko = car.prac_nazwisko;
            przydzial.imie = car.prac_imie;
            przydzial.save();

            ConfigRepo.saveSessionValue(ConfigRepo.przydzItemIdKey, String.valueOf(przydzial.getId()));
        } else {
            Alerts.showAlert(context, "Informacja", "Funkcja dostępna na zamówienie");
        }
    }

    public void openFilter(){
        // "rodzaj" set to "filter" opens FilterActivity in filter mode; openSorter sends "sorter"
        // for sort mode.
        Intent navigate = new Intent(this, FilterActivity.class);
        navigate.putExtra("kartot", "POJAZDY");
        navigate.putExtra("rodzaj", "filter");
        startActivityForResult(navigate, requestCode);
    }

    public void openSorter(){
        Intent navigate = new Intent(this, FilterActivity.class);
        navigate.putExtra("kartot", "POJAZDY");
        navigate.putExtra("rodzaj", "sorter");
        startActivityForResult(navigate, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        try {
            super.onActivityResult(requestCode, resultCode, intent);

            // Check which request we're responding to
            if (requestCode == this.requestCode) {

                // Make sure the request was successful
                if (resultCode == RESULT_OK) {
                    reloadList();
                }
            }
        }catch (Exception e) { }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item id is the row id set in onCreateContextMenu and is passed on as the car
        // id.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        if (item.getTitle() == "Szczegóły") {
            openDetails(item.getItemId());
        } else if (item.getTitle() == "Zmień użytkownika") {
            changeUser(item.getItemId());
        } else if (item.getTitle() == "Zdaj pojazd"){
            returnCar(item.getItemId());
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setLogo(R.drawable.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_lista_do_wydania);

        context = this;

        ListView listview = (ListView) findViewById(R.id.lvReservations);
        this.emptyInfoLabel = (TextView) findViewById(R.id.labInfoNoListEmpty);

        registerForContextMenu(listview);

        listview.setOnItemClickListener(new ListaPojazdowItemClickListener(this));

        // The filter is reset before the first reloadList so the initial load is unfiltered.
        AppSession.getInstance().resetFilter();

        reloadList();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        menu.setHeaderTitle("Wybierz akcję");
        // The row's _id is narrowed to int for the menu item id and widened back in
        // onContextItemSelected; this holds only for ids within the int range.
        menu.add(0, (int) info.id, 0, "Szczegóły");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.reservation_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        else if (id==R.id.action_fetchreservations) {
            fetchReservations();
            return true;
        }
        else if (id == R.id.action_filtry) {
            openFilter();
            return true;
        }
        else if (id == R.id.action_sorty) {
            openSorter();
            return true;
        }
        else if (id == R.id.action_delete_all) {
            deleteAll();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){  super.onResume(); }
}
