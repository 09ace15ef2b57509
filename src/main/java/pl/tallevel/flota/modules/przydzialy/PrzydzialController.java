/*
 * Runs the issue/return wizard for one Przydzial. init registers eight pages in order, getViewItem
 * turns each page's class name into a new fragment, and sentData uploads the item with
 * SendItemTask and reports the outcome. getTitle and sentData both read the item given through
 * setItemData, so it must be set before either is used. validateAllData rechecks the dates,
 * odometer and driver on the whole item before sending.
 */
package pl.tallevel.flota.modules.przydzialy;

import android.content.Context;
import android.support.v4.app.Fragment;

import app.fleet.sync.SendItemTask;
import app.util.Alerts;

import org.greenrobot.eventbus.EventBus;

import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.models.CustomEvent;
import pl.tallevel.flota.models.Przydzial;
import pl.tallevel.flota.models.PrzydzialValidator;
import pl.tallevel.flota.models.SimpleResponseModel;
import pl.tallevel.flota.modules.common.BaseControler;
import pl.tallevel.flota.modules.common.KoniecFragment;
import pl.tallevel.flota.modules.zalaczniki.ZalacznikiGridFragment;
import pl.tallevel.flota.utils.PageNavigator;
import pl.tallevel.flota.utils.ProcessCallbackListener;
import pl.tallevel.flota.utils.ProcessFinishListener;

/**
 * Controller for the vehicle issue (przy_rodzaj 0) and return (przy_rodzaj 1) wizard. Attachments,
 * damages and signatures are grouped under "SA_PRZYDZ".
 */
public class PrzydzialController extends BaseControler {
    /**
     * Set as the group name in the constructor and read back through getZalacznikiGroupName in
     * sentData, so attachments stored under this group are handed to SendItemTask with the
     * assignment.
     */
    public static final String ZALACZNIKI_GROUP = "SA_PRZYDZ";

    public PrzydzialController(Context context, PageNavigator pageNavigator) {
        super(context, pageNavigator);
        // Used by getTitle only while no item is set.
        sTitle = "Przydział pojazdu";
        setZalacznikiGroupName(ZALACZNIKI_GROUP);
    }

    @Override
    public String getTitle() {
        if (getItemData() == null) {
            return sTitle;
        }
        // Only przy_rodzaj 0 gives the issue title. 1, or any other value, gives the return title.
        return ((Przydzial) getItemData()).przy_rodzaj == 0 ? "Wydanie pojazdu" : "Zdanie pojazdu";
    }

    @Override
    protected Fragment getViewItem(String classname, String subTitle, int position) {

        Fragment viewItem;

        // Each case string equals the simple name of a class registered in init. Any other name
        // falls to default and yields a null page.
        switch (classname) {
            case "DataLicznikFragment":
                viewItem = DataLicznikFragment.newInstance(subTitle);
                break;
            case "KierowcaFragment":
                viewItem = KierowcaFragment.newInstance(subTitle);
                break;
            case "WyposFragment":
                viewItem = WyposFragment.newInstance(subTitle);
                break;
            case "UszkodzeniaAllFragment":
                viewItem = UszkodzeniaAllFragment.newInstance(subTitle);
                break;
            case "ZalacznikiGridFragment":
                viewItem = ZalacznikiGridFragment.newInstance(subTitle);
                break;
            case "UwagiFragment":
                viewItem = UwagiFragment.newInstance(subTitle);
                break;
            case "DocumentListFragment":
                viewItem = DocumentListFragment.newInstance(subTitle);
                break;
            case "KoniecFragment":
                viewItem = KoniecFragment.newInstance(subTitle);
                break;
            default:
                viewItem = null;
                break;
        }

        return viewItem;
    }

    @Override
    protected void init() {
        // The order of these calls is the order of the wizard pages. The equipment page needs the
        // date entered on the first page; the document preview sends the data gathered before it.
        addPosition("Data i licznik", DataLicznikFragment.class);
        addPosition("Kierowca", KierowcaFragment.class);
        addPosition("Wyposażenie", WyposFragment.class);
        addPosition("Uszkodzenia", UszkodzeniaAllFragment.class);
        addPosition("Załączniki", ZalacznikiGridFragment.class);
        addPosition("Uwagi", UwagiFragment.class);
        addPosition("Dokumenty", DocumentListFragment.class);
        addPosition("Synchronizacja", KoniecFragment.class);
    }

    @Override
    public void sentData() {
        String apiUrl = AppSession.getInstance().getApiUrl();
        // Needs a logged-in session: the user data and its token must be present, or toString
        // throws before the task is built.
        String apiToken = AppSession.getInstance().getUserData().flota_api_token.toString();

        // Unlike the document preview, no cancelSend: the full path sends attachments and
        // signatures, commits, updates the local car and deletes the local assignment.
        SendItemTask sendItemTask = new SendItemTask(apiToken, getCtx(), (Przydzial) getItemData(), getZalacznikiGroupName(), new ProcessFinishListener() {
            @Override
            public void processFinish(Object result) {
                try {

                    // A result that is not a SimpleResponseModel throws here and lands in the
                    // catch, which shows it as a "processFinish:" alert.
                    final SimpleResponseModel response = (SimpleResponseModel) result;

                    if (response.success) {
                        // The device vibrates on both success and a failed response, but not when
                        // the result cannot be read.
                        Alerts.vibrateDefault(ctx);
                        Alerts.showCallbackAlert(ctx, "Informacja", "Wysłano", new ProcessCallbackListener() {
                            @Override
                            public void ProcessCallback(int which) {
                                // The "close" event goes out only from the alert callback, so it
                                // is posted after the user answers the success alert.
                                EventBus.getDefault().post(new CustomEvent("close", 1));
                            }
                        });

                    } else {
                        Alerts.vibrateDefault(ctx);
                        // The server's exception text becomes the alert body. The event is not
                        // posted, so the wizard stays open.
                        Alerts.showAlert(ctx, "Błąd", response.exception);
                    }
                } catch (Exception ex) {
                    Alerts.showAlert(ctx, "Błąd", "processFinish: " + ex.getMessage());
                }
            }
        });
        // The API base URL is the only execute argument. The token, context, item and group went
        // in through the constructor.
        sendItemTask.execute(apiUrl);
    }

    /**
     * Both validators show their own alert for the first failing rule.
     */
    @Override
    public boolean validateAllData() {
        Przydzial przydzial = (Przydzial) getItemData();
        // The && short-circuits. When the date and odometer check fails, the driver check never
        // runs, so the user sees at most one alert.
        return PrzydzialValidator.validujDatyILiczniki(getCtx(), przydzial, true).success
                && PrzydzialValidator.validujKierowca(getCtx(), przydzial, true).success;
    }
}
