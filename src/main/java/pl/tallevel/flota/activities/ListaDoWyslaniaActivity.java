/*
 * Lists locally stored assignments waiting to be sent; AssignmentListTask loads them and passes
 * the result to a ListaDoWyslaniaDataCallback that holds this activity. Each row's context menu
 * offers details, send and delete, and the button handler sends every row. A send runs as a chain
 * over one shared id list: sendNext takes the first id, validates it, runs RegistrationChecker,
 * then send posts it with SendItemTask, and on success the chain continues with sendNext. Items
 * therefore go out one at a time, and each asynchronous step starts the next.
 */
package pl.tallevel.flota.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.adapters.AssignmentCursorAdapter;
import app.fleet.sync.SendItemTask;
import app.repo.PrzydzialRepo;
import app.repo.UszkodzenieRepo;
import app.tasks.AssignmentListTask;
import app.util.Alerts;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.application.RegistrationChecker;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Przydzial;
import pl.tallevel.flota.models.PrzydzialValidator;
import pl.tallevel.flota.models.SimpleResponseModel;
import pl.tallevel.flota.modules.przydzialy.PrzydzialController;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class ListaDoWyslaniaActivity  extends AppCompatActivity
{
    /**
     * deleteItem, sendItem and btnSentToServerClick all read the list through this adapter's
     * cursor.
     */
    AssignmentCursorAdapter adapter;
    Context context;
    /**
     * Passed as the request code and matched in onActivityResult; a RESULT_OK for it reloads the
     * list.
     */
    public Integer requestCode=12;

    private void loadList() {
        AssignmentListTask refreshCursor = new AssignmentListTask(context, new ListaDoWyslaniaDataCallback(this));
        refreshCursor.execute();
    }

    /**
     * Removes the assignment and the UszkodzenieRepo rows stored under it as source. The open
     * cursor is then requeried in place instead of running the load task again.
     */
    private void deleteItem(long id) {
        PrzydzialRepo.deletePrzydzial(id);
        UszkodzenieRepo.deleteUszkodzeniaForSource(id);
        adapter.getCursor().requery();
        adapter.notifyDataSetChanged();
        Alerts.showToast(context, "Usunięto", true);
    }

    /**
     * Sends one assignment, or every listed one for id -1, as the wizard does (its two checks, the
     * registration check, SendItemTask), one after another. The first failure stops the run; the
     * list is reloaded after.
     */
    private void sendItem(Long itemId) {
        // Mutable list shared by the whole chain; sendNext consumes it from the front.
        final List<Long> ids = new ArrayList<>();
        if (itemId == -1L) {
            Cursor cursor = adapter.getCursor();
            // Collects the _id column of every row; rows with ids 5, 7 and 9 give [5, 7, 9].
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ids.add(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            }
        } else {
            ids.add(itemId);
        }
        sendNext(ids);
    }

    private void sendNext(final List<Long> ids) {
        // An empty list is the normal end of a successful run, whether it sent one item or all of
        // them.
        if (ids.isEmpty()) {
            loadList();
            Alerts.showAlert(context, "Informacja", "Wysłano");
            return;
        }
        // remove(0) both picks and consumes the id: [5, 7, 9] sends 5 and leaves [7, 9] for the
        // next step.
        final Przydzial przydzial = PrzydzialRepo.findPrzydzialById(ids.remove(0));
        // Either validation failing stops the run before any network call; items still in the list
        // stay unsent and the list is reloaded.
        if (!PrzydzialValidator.validujDatyILiczniki(context, przydzial, true).success
                || !PrzydzialValidator.validujKierowca(context, przydzial, true).success) {
            loadList();
            return;
        }
        // send is reached only through this listener, so each item goes out after the registration
        // check reports back.
        new RegistrationChecker(context, new ProcessFinishListener() {
            @Override
            public void processFinish(Object result) {
                send(przydzial, ids);
            }
        }).checkRegistration();
    }

    private void send(Przydzial przydzial, final List<Long> ids) {
        String apiUrl = AppSession.getInstance().getApiUrl();
        String apiToken = AppSession.getInstance().getUserData().flota_api_token.toString();

        new SendItemTask(apiToken, context, przydzial, PrzydzialController.ZALACZNIKI_GROUP, new ProcessFinishListener() {
            @Override
            public void processFinish(Object result) {
                SimpleResponseModel response = (SimpleResponseModel) result;
                // Success continues with the remaining ids. Failure stops the run: items sent
                // before it stay sent, the rest are not attempted, and the server's exception is
                // shown.
                if (response.success) {
                    sendNext(ids);
                } else {
                    loadList();
                    Alerts.showAlert(context, "Błąd", response.exception);
                }
            }
        }).execute(apiUrl);
    }

    public void btnSentToServerClick(View view) {
        // An empty list shows an information alert instead of starting a run with nothing to send.
        if (adapter.getCursor().getCount() == 0) {
            Alerts.showAlert(context, "Informacja", "Brak pozycji na liście do wysłania");
        } else {
            sendItem(-1L);
        }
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
                    loadList();

                }
            }
        }catch (Exception e) { }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // The menu item id is the row id set in onCreateContextMenu, so it is used directly as the
        // assignment id; choosing details does nothing here.
        if (item.getTitle() == "Szczegóły") {
            // details have no action here
        } else if (item.getTitle() == "Wyślij") {
            sendItem(Long.valueOf(item.getItemId()));
        } else if (item.getTitle() == "Usuń") {
            deleteItem(item.getItemId());
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          this.setContentView(R.layout.activity_lista_do_wyslania);

        ListView listview = (ListView) findViewById(R.id.lvPrzydzialList);
        registerForContextMenu(listview);

        listview.setOnItemClickListener(new ListaDoWyslaniaItemClickListener(this));

        // context is set before loadList, which passes it to the task.
        context=this;
        loadList();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        menu.setHeaderTitle("Wybierz akcję");
        // The row's _id is narrowed to int for the item id, which onContextItemSelected widens
        // back to long; this round trip holds only for ids within the int range.
        menu.add(0, (int) info.id, 0, "Szczegóły");
        menu.add(0, (int) info.id, 1, "Wyślij");
        menu.add(0, (int) info.id, 2, "Usuń");
    }
}
