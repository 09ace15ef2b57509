/*
 * Drives the service request wizard. init registers three steps in order, getViewItem builds each
 * step's fragment from its id, and validateAllData checks the shared AutoryzNag. sentData then
 * posts that item through AutSender and reports the server reply. The item is the one
 * AutoryzActivity passes to setItemData, and it is the same object AutoryzFragment edits.
 */
package pl.tallevel.flota.modules.autoryz;

import android.content.Context;
import android.support.v4.app.Fragment;

import app.fleet.sync.AutSender;
import app.util.Alerts;
import app.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.models.AutoryzNag;
import pl.tallevel.flota.models.CustomEvent;
import pl.tallevel.flota.models.SimpleResponseModel;
import pl.tallevel.flota.models.ValidatorException;
import pl.tallevel.flota.modules.common.BaseControler;
import pl.tallevel.flota.modules.common.KoniecFragment;
import pl.tallevel.flota.modules.zalaczniki.ZalacznikiGridFragment;
import pl.tallevel.flota.utils.PageNavigator;
import pl.tallevel.flota.utils.ProcessCallbackListener;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class AutoryzController extends BaseControler {

    public AutoryzController(Context ctx, PageNavigator pageNavigator) {
        super(ctx, pageNavigator);
        sTitle = "Zgłoszenie serwisowe";
        // ZalacznikiGridFragment is the wizard step that shows attachments, and this group name is
        // handed to BaseControler for it.
        setZalacznikiGroupName("SA_AUTO");
    }

    /**
     * Checks the stored item field by field and throws a ValidatorException for the first missing
     * value, so each attempt shows one message. The rules mirror AutoryzFragment.saveData but run
     * on the item rather than on the form.
     */
    private void validateAutoryzForm(AutoryzNag item) throws ValidatorException {

        Integer zglosz_rodzaj_id = item.zglosz_rodzaj_id;
        // -1 is the code of the placeholder spinner entry, so it counts as no type chosen.
        if (zglosz_rodzaj_id == null || zglosz_rodzaj_id == -1) {
            throw new ValidatorException("Podaj rodzaj zgłoszenia");
        }

        if (item.zglosz_data == null) {
            throw new ValidatorException("Podaj datę zgłoszenia");
        }

        Integer licznik = item.licznik;
        // A counter of 0 is rejected just like a missing one.
        if (licznik == null || licznik == 0) {
            throw new ValidatorException("Podaj stan licznika");
        }

        if (StringUtils.nullToEmpty(item.zglosz_nazwisko_imie).equals("")) {
            throw new ValidatorException("Podaj nazwisko i imię zgłaszającego");
        }

        if (StringUtils.nullToEmpty(item.zglosz_telefon_kom).equals("")) {
            throw new ValidatorException("Podaj telefon zgłaszającego");
        }


        if (StringUtils.nullToEmpty(item.zglosz_email).equals("")) {
            throw new ValidatorException("Podaj e-mail zgłaszającego");
        }

        if (StringUtils.nullToEmpty(item.zglosz_zakres).equals("")) {
            throw new ValidatorException("Podaj zakres");
        }

        if (StringUtils.nullToEmpty(item.zglosz_uwagi).equals("")) {
            throw new ValidatorException("Podaj uwagi");
        }

    }

    @Override
    protected Fragment getViewItem(String id, String title, int tag) {
        // Ids are matched as strings; an unknown id yields null.
        switch (id) {
            case "AutoryzFragment":
                return AutoryzFragment.newInstance(title);
            case "ZalacznikiGridFragment":
                return ZalacznikiGridFragment.newInstance(title);
            case "KoniecFragment":
                return KoniecFragment.newInstance(title);
            default:
                return null;
        }
    }

    @Override
    protected void init() {
        // The registration order is the step order: form, then attachments, then the sync step.
        addPosition("Dane dot. zgłoszenia", AutoryzFragment.class);
        addPosition("Załączniki", ZalacznikiGridFragment.class);
        addPosition("Synchronizacja", KoniecFragment.class);
    }

    @Override
    public void sentData() {

        String apiUrl = AppSession.getInstance().getApiUrl();
        // toString() throws if the user data or the token is null, and that happens before
        // AutSender is created.
        String authToken = AppSession.getInstance().getUserData().flota_api_token.toString();

        // The sender gets the token, the context and the current item; execute receives the API
        // url, and processFinish receives the server reply.
        new AutSender(authToken, this.getCtx(), (AutoryzNag) getItemData(), new ProcessFinishListener() {
            @Override
            public void processFinish(Object serverResponse) {
                try {
                    // Failures in this block fall to the catch below, including a reply that is
                    // not a SimpleResponseModel or a null success flag being unboxed.
                    SimpleResponseModel result = (SimpleResponseModel) serverResponse;
                    if (result.success) {
                        Alerts.vibrateDefault(ctx);
                        Alerts.showCallbackAlert(ctx, "Informacja", "Wysłano", new ProcessCallbackListener() {
                            @Override
                            public void ProcessCallback(int which) {
                                // The close event is posted on the default EventBus only from the
                                // alert callback, that is, after the user answers the alert.
                                EventBus.getDefault().post(new CustomEvent("close", 1));
                            }
                        });
                    } else {
                        Alerts.vibrateDefault(ctx);
                        // Shows the server's exception text, which may be null.
                        Alerts.showAlert(ctx, "Błąd", result.exception);
                    }
                } catch (Exception e) {
                    // Local exceptions are shown with a processFinish: prefix, unlike the server
                    // errors above.
                    Alerts.showAlert(ctx, "Błąd", "processFinish: " + e.getMessage());
                }
            }
        }).execute(apiUrl);
    }

    @Override
    public boolean validateAllData() {
        try {
            validateAutoryzForm((AutoryzNag) getItemData());
            return true;
        } catch (Exception e) {
            String title;
            String msg;
            if (e instanceof ValidatorException) {
                title = "Informacja";
                msg = e.getMessage();
            } else {
                title = "Błąd";
                msg = StringUtils.nullToEmpty(e.getMessage());
            }
            Alerts.showAlert(getCtx(), title, msg);
            return false;
        }
    }
}
