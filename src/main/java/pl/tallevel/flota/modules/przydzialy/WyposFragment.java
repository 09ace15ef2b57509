/*
 * Shows the equipment checklist for the assignment held by the wizard's controller. On first
 * display it fills local storage from the server. onCreateView binds the views, takes the
 * controller from the hosting WizardActivity and caches the item key. It then either lists the
 * stored rows or runs the date checks, a registration check and a request whose rows are saved
 * before the list is rebuilt from a cursor. Long-clicking a row toggles its stored value.
 * RefreshEvent messages on the default EventBus either open the remarks screen or reload the list.
 */
package pl.tallevel.flota.modules.przydzialy;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import app.fleet.sync.ApiPaths;
import app.fleet.sync.PojWyposRequestTask;
import app.adapters.EquipmentCursorAdapter;
import app.repo.PojWyposRepo;
import app.util.Alerts;
import app.util.NetworkUtils;

import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.tallevel.flota.activities.WyposUwagiActivity;
import pl.tallevel.flota.application.AppInit;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.application.RegistrationChecker;
import pl.tallevel.flota.components.MyListLayout;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.PojWypos;
import pl.tallevel.flota.models.Przydzial;
import pl.tallevel.flota.models.RefreshEvent;
import pl.tallevel.flota.models.ResponseModel;
import pl.tallevel.flota.modules.common.WizardActivity;
import pl.tallevel.flota.modules.common.WizardFragment;
import pl.tallevel.flota.utils.ProcessFinishListener;

public final class WyposFragment extends WizardFragment {

    /**
     * Primary key of the controller's item, cached in onCreateView. It is stamped on every
     * equipment row saved from the server, and loadFormData uses it to test whether rows already
     * exist.
     */
    private Long przydzial_item_id;

    MyListLayout lsWyposazenie;

    /**
     * For rodzaj 0 a missing issue date stops with an alert, and for rodzaj 1 a missing return
     * date does the same; any other rodzaj passes with no date. Without a network nothing happens
     * and no message is shown.
     */
    private void callApi() {
        final Przydzial item = (Przydzial) getController().getItemData();

        if (item.przy_rodzaj == 0 && item.wy_data == null) {
            Alerts.showAlert(getController().getCtx(), "Informacja", "Podaj datę  wydania");
            return;
        }

        if (item.przy_rodzaj == 1 && item.zd_data == null) {
            Alerts.showAlert(getController().getCtx(), "Informacja", "Podaj datę  zdania");
            return;
        }

        if (NetworkUtils.isNetworkAvailable(AppInit.getAppContext())) {
            // The server request starts only inside the registration checker's callback, which
            // ignores its result argument.
            RegistrationChecker registrationChecker = new RegistrationChecker(getController().getCtx(), new ProcessFinishListener() {
                @Override
                public void processFinish(Object result) {
                    // issue date for rodzaj 0, return date for rodzaj 1
                    Date wydanie = null;
                    Date zdanie = null;
                    if (item.przy_rodzaj == 0) {
                        wydanie = item.wy_data;
                    }
                    if (item.przy_rodzaj == 1) {
                        zdanie = item.zd_data;
                    }
                    // Example: rodzaj 1 with zd_data set leaves wydanie null, so zd_data is passed
                    // on. For a rodzaj other than 0 or 1 the date passed is null.
                    WyposFragment.this.getWyposFromApi(wydanie != null ? wydanie : zdanie);
                }
            });
            registrationChecker.checkRegistration();
        }
    }

    private void getWyposFromApi(Date data) {
        Przydzial item = (Przydzial) getController().getItemData();
        String apiUrl = AppSession.getInstance().getApiUrl();
        // The URL is the session base URL followed by the list path built from the vehicle id and
        // the chosen date.
        String archivePath = ApiPaths.pojWyposListPath(item.pojazd_id, data);
        apiUrl = apiUrl + archivePath;
        String apiToken = AppSession.getInstance().getUserData().flota_api_token.toString();


        PojWyposRequestTask pojWyposRequestTask = new PojWyposRequestTask(apiToken, apiUrl, getController().getCtx(), new ProcessFinishListener() {
            @Override
            public void processFinish(Object result) {
                try {

                    ResponseModel response = (ResponseModel) result;
                    if (response.success) {
                        // Each returned row gets the cached item key and the value "N" before it
                        // is saved, so every fetched row starts unchecked.
                        for (Iterator iterator = response.data.iterator(); iterator.hasNext(); ) {
                            PojWypos pojWypos = (PojWypos) iterator.next();
                            pojWypos.przy_item_id = przydzial_item_id;
                            pojWypos.wartosc = "N";
                            pojWypos.save();
                        }
                        // The list is rebuilt from storage only after all rows are saved, not from
                        // the response objects.
                        WyposFragment.this.loadWyposList();
                    } else {

                        Alerts.vibrateDefault(getController().getCtx());
                        Alerts.showAlert(getController().getCtx(), "Błąd", response.exception);
                    }
                } catch (Exception ex) {
                    // Any exception while handling the result, such as a result that is not a
                    // ResponseModel, is shown as an alert prefixed with "processFinish:".
                    Alerts.showAlert(getController().getCtx(), "Błąd", "processFinish: " + ex.getMessage());
                }
            }
        });
        pojWyposRequestTask.execute();
    }

    private void loadWyposList() {
        // Reads the rows for the controller's current item key through a cursor, which the adapter
        // then feeds to the list layout.
        Long przyItemId = getController().getItemPkValue();
        Cursor pojWyposList = PojWyposRepo.queryPojWyposCursor(przyItemId);
        EquipmentCursorAdapter pojWyposCursorAdapter = new EquipmentCursorAdapter(getActivity(), pojWyposList, true);

        lsWyposazenie.setList(pojWyposCursorAdapter);
    }

    public static WyposFragment newInstance(String subTitle) {
        WyposFragment wyposFragment = new WyposFragment();

        Bundle bundle = new Bundle();
        bundle.putString("subTitle", subTitle);
        wyposFragment.setArguments(bundle);
        return wyposFragment;
    }

    public void initUI() {
        lsWyposazenie.setItemLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Each row view must carry its equipment row id in its tag, as text that parses as
                // a long.
                Long pojwypos_item_id = Long.valueOf(v.getTag().toString());

                // The repository flips the stored value and returns the new state, which the row's
                // checkbox then mirrors. Returning true consumes the long click.
                boolean wartosc = PojWyposRepo.toggleWartosc(pojwypos_item_id);

                CheckBox chck = (CheckBox) v.findViewById(R.id.chckItemWartosc);
                chck.setChecked(wartosc);
                return true;
            }
        });
    }

    public void loadFormData() {
        // The server is asked only when no rows are stored for this item, so reopening the step
        // reuses the saved checklist and the user's toggles.
        if (PojWyposRepo.hasPojWypos(przydzial_item_id)) {
            this.loadWyposList();
        } else {
            this.callApi();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events also arrive while the
        // view is not created; that is why onEvent checks the list for null before reloading.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wypos, container, false);
        ButterKnife.bind(this, view);

        // The controller must be set before anything below, because reading the key, the titles
        // and the form data all go through getController().
        setController(((WizardActivity) getActivity()).getmController());
        this.przydzial_item_id = getController().getItemPkValue();

        setSubTitle();
        setTitle();
        initUI();
        loadFormData();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        // Tag 1 opens the remarks activity for the row id carried in the event's simple data.
        if (event.getTag() == 1) {
            Intent intent = new Intent(getController().getCtx(), WyposUwagiActivity.class);
            intent.putExtra("item_id", event.getSimpleData());
            startActivity(intent);
        }

        // Tag 2 empties the list and rebuilds it from storage.
        if (event.getTag() == 2 && lsWyposazenie != null) {
            lsWyposazenie.clearItems();
            this.loadWyposList();
        }
    }
}
