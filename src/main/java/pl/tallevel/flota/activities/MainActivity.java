/*
 * Start screen that switches between a login panel and a button panel by the stored session flag.
 * Login runs IsRegisteredTask against the auth API and hands the reply to LoginResponseHandler,
 * which receives this activity so it can use the public helpers here. A password change posts to
 * the auth API; on success it stores the new password and retries the login with stored
 * credentials. logout clears the session and init-data flags. onResume redraws the logo and picks
 * the panel.
 */
package pl.tallevel.flota.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.fleet.api.auth.CreateUserTask;
import app.fleet.api.auth.IsRegisteredTask;
import app.fleet.sync.DataSyncTask;
import app.repo.ConfigRepo;
import app.util.Alerts;
import app.util.NetworkUtils;
import pl.tallevel.flota.apimodels.AuthApiFlotaUserData;
import pl.tallevel.flota.apimodels.AuthApiUserData;
import pl.tallevel.flota.apimodels.ServerResponseModelSingle;
import pl.tallevel.flota.application.AppInit;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.modules.informacje.InformacjeActivity;
import pl.tallevel.flota.utils.PasswordValidator;
import pl.tallevel.flota.utils.ProcessFinishListener;
import pl.tallevel.flota.utils.Result;

/**
 * Launcher and hub: the login panel while logged out, one button per screen while logged in.
 */
public class MainActivity extends BaseSessionActivity {

    /**
     * Set to this in onCreate; listeners and tasks use it, so none of them may run before
     * onCreate.
     */
    Context context;

    /**
     * Makes a button start the given activity; screen is final so the anonymous listener can
     * capture it.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, screen));
            }
        });
    }

    /**
     * Null arguments stand for the credentials stored in config.
     */
    public void attemptLogin(String user, String pwd) {
        // Only non-null arguments replace stored values, so attemptLogin(name, null) keeps the
        // stored password.
        AuthApiUserData userData = AppSession.getInstance().buildAuthUserData(context);
        if (user != null) userData.user_name = user;
        if (pwd != null) userData.user_password = pwd;

        // A blank or whitespace-only name or password stops here with an alert before the network
        // check; "  " trims to length 0.
        if (userData.user_name.trim().length() == 0 || userData.user_password.trim().length() == 0) {
            Alerts.showAlert(context, "Informacja", "Uzupełnij login i hasło w konfiguracji");
            return;
        }

        // Offline, the alert is the only outcome and no task starts.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Alerts.showAlert(context, "Informacja", "Brak dostępu do internetu");
            return;
        }

        // The path is appended to the auth API base URL, and the credentials go as the JSON body.
        String apiUrl = AppSession.getInstance().getAuthApiUrl() + "/user/isregistered";
        new IsRegisteredTask(apiUrl, userData, context, new LoginResponseHandler(this)).execute();
    }

    public void setLoginPanelVisibility(int visibility) {
        findViewById(R.id.llLoginPanel).setVisibility(visibility);
    }

    public void syncUserData(AuthApiFlotaUserData data) {
        // DataSyncTask reports to MainResponseHandler, which receives this activity.
        new DataSyncTask(context, data, new MainResponseHandler(this)).execute();
    }

    public void showLoggedInButtons() {
        findViewById(R.id.llMainButtons).setVisibility(View.VISIBLE);
    }

    public void hideMainButtons() {
        findViewById(R.id.llMainButtons).setVisibility(View.GONE);
    }

    /**
     * Both flags go to "N"; onResume then shows the login panel, because the session flag is no
     * longer "T".
     */
    public void logout() {
        ConfigRepo.storeConfig(ConfigRepo.sessionLoggedKey, "N");
        ConfigRepo.storeConfig(ConfigRepo.initDataLoadedKey, "N");
        hideMainButtons();
        setLoginPanelVisibility(View.VISIBLE);
    }

    /**
     * The title comes from the caller, so one dialog serves every reason for a forced change; both
     * fields hide their text.
     */
    public void showPasswordChangeDialog(String title) {
        final EditText txtNewPwd = new EditText(context);
        final EditText txtConfirmPwd = new EditText(context);
        txtNewPwd.setHint("Nowe hasło");
        txtConfirmPwd.setHint("Powtórz nowe hasło");
        txtNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        txtConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(txtNewPwd);
        layout.addView(txtConfirmPwd);

        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(layout)
                .setPositiveButton("Zmień", null).setNegativeButton("Anuluj", null).create();
        dialog.show();
        // Set after show, so a refused password keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both entries are trimmed before they are checked or compared, so " abc " is
                // treated as "abc".
                String pwd = txtNewPwd.getText().toString().trim();
                // On refusal the validator's own message is shown and the dialog stays open for
                // another try.
                Result result = PasswordValidator.validate(pwd, 8);
                if (!result.success) {
                    Alerts.showAlert(context, "Informacja", result.message);
                    return;
                }
                // Checked after the validator, so a refused password reports that failure even
                // when the two entries differ.
                if (!pwd.equals(txtConfirmPwd.getText().toString().trim())) {
                    Alerts.showAlert(context, "Informacja", "Hasła nie są zgodne");
                    return;
                }
                dialog.dismiss();
                changePassword(pwd);
            }
        });
    }

    /**
     * Uses CreateUserTask, which only POSTs the body to the URL it is given, to send the stored
     * credentials plus the new password to changepassword.
     */
    private void changePassword(final String newPwd) {
        AuthApiUserData userData = AppSession.getInstance().buildAuthUserData(context);
        userData.user_new_password = newPwd;
        String apiUrl = AppSession.getInstance().getAuthApiUrl() + "/user/changepassword";
        new CreateUserTask(apiUrl, userData, context, new ProcessFinishListener() {
            @Override
            public void processFinish(Object result) {
                ServerResponseModelSingle res = (ServerResponseModelSingle) result;
                if (res.success) {
                    // The new password is saved only on success, and only then is the login
                    // retried with stored credentials.
                    ConfigRepo.putConfig("app_user_pwd", newPwd);
                    attemptLogin(null, null);
                } else {
                    // On failure only the exception text is shown, and the stored password is left
                    // as it was.
                    Alerts.showAlert(context, "Błąd", "Auth API: " + res.exception);
                }
            }
        }).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;
        // This is the screen the session timeout returns to, so it never checks the session itself.
        disableSessionCheck();

        // Login and logout use their own listener classes, which receive this activity.
        findViewById(R.id.btnLogin).setOnClickListener(new MainLoginClickListener(this));
        findViewById(R.id.btnLogout).setOnClickListener(new MainLogoutClickListener(this));
        // Both btnLoginConfig and btnConfig open ConfigActivity.
        openOnClick(R.id.btnLoginConfig, ConfigActivity.class);
        openOnClick(R.id.btnListaPojazdow, ListaPojazdowActivity.class);
        openOnClick(R.id.btnListaPrzyp, ListaPrzypActivity.class);
        openOnClick(R.id.btnListaDoWyslania, ListaDoWyslaniaActivity.class);
        openOnClick(R.id.btnConfig, ConfigActivity.class);
        openOnClick(R.id.btnInformacje, InformacjeActivity.class);
        openOnClick(R.id.btnEpp, EppActivity.class);
        openOnClick(R.id.btnCarSearch, CarSearchActivity.class);
        openOnClick(R.id.btnDebug, DebugActivity.class);
        // The debug button stays hidden unless AppInit reports debug mode.
        findViewById(R.id.btnDebug).setVisibility(AppInit.isDebugMode() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the panel reflects a logout or a sync falling
        // due elsewhere.
        AppSession.getInstance().loadLogoInto(context, (ImageView) findViewById(R.id.imgLogo));

        // The buttons need both a session flag of "T" and no sync due; otherwise the login panel
        // shows even with the flag set.
        if (ConfigRepo.getConfigValue(ConfigRepo.sessionLoggedKey).equals("T") && !AppSession.getInstance().isSyncDue()) {
            setLoginPanelVisibility(View.GONE);
            showLoggedInButtons();
        } else {
            hideMainButtons();
            setLoginPanelVisibility(View.VISIBLE);
        }
    }
}
