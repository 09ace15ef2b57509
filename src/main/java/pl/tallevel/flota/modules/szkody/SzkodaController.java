/*
 * Drives the three-step damage-report wizard: the details form, the attachments grid and the final
 * synchronisation screen. init registers the steps in order, and getViewItem turns a step's class
 * name into a new fragment. validateAllData rechecks the whole Szkoda held as item data and
 * reports the first failed rule, and sentData posts that item to the server using the session URL
 * and token. On success the user confirms an alert and a "close" event with code 1 is posted on
 * the default EventBus. On failure the server's exception text is shown.
 */
package pl.tallevel.flota.modules.szkody;

import android.content.Context;
import android.support.v4.app.Fragment;

import app.fleet.sync.SzkodaSendTask;
import app.util.Alerts;
import app.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.models.CustomEvent;
import pl.tallevel.flota.models.SimpleResponseModel;
import pl.tallevel.flota.models.Szkoda;
import pl.tallevel.flota.models.ValidatorException;
import pl.tallevel.flota.modules.common.BaseControler;
import pl.tallevel.flota.modules.common.KoniecFragment;
import pl.tallevel.flota.modules.zalaczniki.ZalacznikiGridFragment;
import pl.tallevel.flota.utils.PageNavigator;
import pl.tallevel.flota.utils.ProcessCallbackListener;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class SzkodaController extends BaseControler {
    public SzkodaController(Context context, PageNavigator pageNavigator) {
        super(context, pageNavigator);
        sTitle = "Zgłoszenie szkody";
        setZalacznikiGroupName("SA_SZKODY");
    }

    /**
     * Checks the rules in a fixed order and throws at the first failure, so the user sees one
     * message at a time. Text fields fail when null or empty, and since nothing is trimmed,
     * whitespace-only text passes. The damage type and the three yes/no codes also fail on "-",
     * the value SzkodaFragment selects when a field is empty. The odometer fails on null or 0, so
     * a reading of 0 is rejected.
     */
    private void validateSzkodaForm(Szkoda szkoda) throws ValidatorException {
        if (szkoda.data_szkody == null) {
            throw new ValidatorException("Podaj datę szkody");
        }

        if (StringUtils.nullToEmpty(szkoda.rodz_szkody).equals("-") || StringUtils.nullToEmpty(szkoda.rodz_szkody).equals("")) {
            throw new ValidatorException("Podaj rodzaj szkody");
        }

        if (StringUtils.nullToEmpty(szkoda.zglo_nazwisko_imie).equals("")) {
            throw new ValidatorException("Podaj nazwisko i imię zgłaszającego");
        }

        if (StringUtils.nullToEmpty(szkoda.zglo_telefon).equals("")) {
            throw new ValidatorException("Podaj telefon zgłaszającego");
        }

        if (StringUtils.nullToEmpty(szkoda.zglo_email).equals("")) {
            throw new ValidatorException("Podaj e-mail zgłaszającego");
        }

        if (szkoda.stan_licz == null || szkoda.stan_licz == 0) {
            throw new ValidatorException("Podaj stan licznika");
        }

        if (StringUtils.nullToEmpty(szkoda.szkoda_miejsce).equals("")) {
            throw new ValidatorException("Podaj miejsce powstania szkody");
        }

        if (StringUtils.nullToEmpty(szkoda.szkoda_przyczyna).equals("")) {
            throw new ValidatorException("Podaj przyczynę szkody");
        }

        if (StringUtils.nullToEmpty(szkoda.szkoda_opis).equals("")) {
            throw new ValidatorException("Podaj opis szkody");
        }


        if (StringUtils.nullToEmpty(szkoda.czy_policja).equals("") || StringUtils.nullToEmpty(szkoda.czy_policja).equals("-")) {
            throw new ValidatorException("Podaj czy była policja");
        }

        if (StringUtils.nullToEmpty(szkoda.czy_holowany).equals("") || StringUtils.nullToEmpty(szkoda.czy_holowany).equals("-")) {
            throw new ValidatorException("Podaj czy pojazd był holowany");
        }

        if (StringUtils.nullToEmpty(szkoda.czy_niejezdny).equals("") || StringUtils.nullToEmpty(szkoda.czy_niejezdny).equals("-")) {
            throw new ValidatorException("Podaj czy pojazd niejezdny");
        }
    }

    @Override
    protected Fragment getViewItem(String classname, String subTitle, int tag) {

        Fragment viewItem;

        // Names not listed give null, so a step added in init needs a matching case here.
        switch (classname) {
            case "SzkodaFragment":
                viewItem = SzkodaFragment.newInstance(subTitle);
                break;
            case "ZalacznikiGridFragment":
                viewItem = ZalacznikiGridFragment.newInstance(subTitle);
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
        // The order of the addPosition calls sets the order of the steps: details, attachments,
        // then synchronisation.
        addPosition("Dane dot. zgłoszenia", SzkodaFragment.class);
        addPosition("Załączniki", ZalacznikiGridFragment.class);
        addPosition("Synchronizacja", KoniecFragment.class);
    }

    @Override
    public void sentData() {
        String apiUrl = AppSession.getInstance().getApiUrl();
        String apiToken = AppSession.getInstance().getUserData().flota_api_token.toString();

        // The item data must be a Szkoda; the task gets the base URL through execute rather than
        // its constructor.
        SzkodaSendTask szkodaSendTask = new SzkodaSendTask(apiToken, getCtx(), (Szkoda) getItemData(), new ProcessFinishListener() {
            @Override
            public void processFinish(Object result) {
                try {

                    final SimpleResponseModel response = (SimpleResponseModel) result;

                    // On success the device vibrates and shows "Wysłano"; the close event is
                    // posted only from the alert's callback, whatever button index it reports.
                    if (response.success) {
                        Alerts.vibrateDefault(ctx);
                        Alerts.showCallbackAlert(ctx, "Informacja", "Wysłano", new ProcessCallbackListener() {
                            @Override
                            public void ProcessCallback(int which) {
                                EventBus.getDefault().post(new CustomEvent("close", 1));
                            }
                        });

                    } else {
                        Alerts.vibrateDefault(ctx);
                        Alerts.showAlert(ctx, "Błąd", response.exception);
                    }
                } catch (Exception ex) {
                    // Any exception while handling the result, such as a result that is not a
                    // SimpleResponseModel, is shown prefixed with "processFinish:".
                    Alerts.showAlert(ctx, "Błąd", "processFinish: " + ex.getMessage());
                }
            }
        });
        szkodaSendTask.execute(apiUrl);
    }

    @Override
    public boolean validateAllData() {
        try {
            Szkoda szkoda = (Szkoda) getItemData();
            validateSzkodaForm(szkoda);
        } catch (Exception e) {
            if (e instanceof ValidatorException) {
                Alerts.showAlert(getCtx(), "Informacja", e.getMessage());
            } else {
                Alerts.showAlert(getCtx(), "Błąd", StringUtils.nullToEmpty(e.getMessage()));
            }

            return false;
        }
        return true;
    }
}
