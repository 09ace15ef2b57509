/*
 * Wizard controller for the odometer update, with two pages: entering the reading and
 * synchronisation. init registers the pages in order, and getViewItem turns a page's fragment name
 * into a fresh fragment. validateAllData checks the shared Licznik item before sentData sends it
 * through LicznikSender. The send result comes back asynchronously to a ProcessFinishListener,
 * which alerts the user and, on success, posts a "close" event to the wizard.
 */
package pl.tallevel.flota.modules.liczniki;

import android.content.Context;
import android.support.v4.app.Fragment;

import app.fleet.sync.LicznikSender;
import app.util.Alerts;
import app.util.IntParser;
import app.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.models.CustomEvent;
import pl.tallevel.flota.models.Licznik;
import pl.tallevel.flota.models.SimpleResponseModel;
import pl.tallevel.flota.models.ValidatorException;
import pl.tallevel.flota.modules.common.BaseControler;
import pl.tallevel.flota.modules.common.KoniecFragment;
import pl.tallevel.flota.utils.PageNavigator;
import pl.tallevel.flota.utils.ProcessCallbackListener;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class LicznikController extends BaseControler  {

    public LicznikController(Context context, PageNavigator pageNavigator) {
        super(context, pageNavigator);
        sTitle="Aktualizacja licznika";
        // An empty group name is passed on to BaseControler; how it uses that name is decided
        // there.
        setZalacznikiGroupName("");

    }

    /**
     * A reading is valid only if it has a date and a counter value above zero, so 0 or a negative
     * value is rejected.
     */
    private void validateLicznikForm(Licznik dataItem) throws ValidatorException {
        if (dataItem.data_licznik==null) {
            throw new ValidatorException("Podaj datę odczytu licznika");
        }

        if (IntParser.toInt(dataItem.licznik)<=0) {
            throw new ValidatorException("Podaj stan licznika");
        }

    }

    @Override
    protected Fragment getViewItem(String fragmentName, String subTitle, int tag) {

        switch (fragmentName) {
            case "LicznikFragment":
                return LicznikFragment.newInstance(subTitle);
            case "KoniecFragment":
                return KoniecFragment.newInstance(subTitle);
            default:
                return null;
        }
    }

    @Override
    protected void init() {
        // The order of these calls decides the order of the wizard pages: the reading first, then
        // synchronisation.
        addPosition("Stan licznika", LicznikFragment.class);
        addPosition("Synchronizacja", KoniecFragment.class);
    }

    @Override
    public void sentData() {
    // The base URL is passed to execute below and the API token to the sender's constructor. The
    // token line fails when the session has no user data or no token.
    String restUrl = AppSession.getInstance().getApiUrl();
    String apiToken= AppSession.getInstance().getUserData().flota_api_token.toString();
        LicznikSender restTask = new LicznikSender(apiToken, getCtx(), (Licznik) getItemData(), new ProcessFinishListener() {
            @Override
            public void processFinish(Object output) {
                try {
                    SimpleResponseModel response=(SimpleResponseModel) output;
                    // On success the phone vibrates and an acknowledgement dialog appears. The
                    // wizard closes only after the user dismisses it, through the event posted
                    // from its callback.
                    if (response.success) {
                        Alerts.vibrateDefault(ctx);
                        Alerts.showCallbackAlert(ctx, "Informacja", "Wysłano", new ProcessCallbackListener() {
                            @Override
                            public void ProcessCallback(int which) {
                                // asks the wizard screen to close
                                EventBus.getDefault().post(new CustomEvent("close", 1));
                            }

                        });

                    }
                    else {
                            Alerts.vibrateDefault(ctx);
                            // On failure the server's exception text is shown as is.
                            Alerts.showAlert(ctx, "Błąd", response.exception);
                        }


                } catch (Exception e) {
                    // A cast failure or a null output lands here, and the message is prefixed with
                    // "processFinish:" to show where it came from.
                    Alerts.showAlert(ctx, "Błąd", "processFinish: " + e.getMessage());
                }
            }
        });
        restTask.execute(restUrl);
    }

    @Override
    public boolean validateAllData() {
        try {
            validateLicznikForm((Licznik) getItemData());
            return true;
        }
        catch (Exception exc) {
            String msg="";
            if (exc instanceof ValidatorException)
                Alerts.showAlert(getCtx(), "Informacja", exc.getMessage());
            else
            {

                msg=StringUtils.nullToEmpty(exc.getMessage());
                Alerts.showAlert(getCtx(), "Błąd", msg);
            }

        }
        return false;
    }


}
