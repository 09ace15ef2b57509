/*
 * Settings and registration screen. It shows the stored user name, password and alias, a
 * signature-orientation checkbox and, in debug mode, the API URL. Menu items can test the auth API
 * version, test whether the stored user is registered, start dictionary setup through the same
 * registration check, or copy the database file to external storage. Registering validates the
 * form, writes the values to config, then posts to /user/create. Network tasks report back through
 * callback objects that receive this activity, and onPause writes the user fields back to config
 * so edits persist without registering.
 */
package pl.tallevel.flota.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.ActiveAndroid;

import app.fleet.api.auth.CreateUserTask;
import app.fleet.api.auth.IsRegisteredTask;
import app.fleet.api.auth.VersionTask;
import app.fleet.sync.WebConfigTask;
import app.repo.ConfigRepo;
import app.util.Alerts;
import app.util.DeviceId;
import app.util.NetworkUtils;
import common.io.files.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import pl.tallevel.flota.apimodels.AuthApiUserData;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.utils.PasswordValidator;
import pl.tallevel.flota.utils.Result;

public class ConfigActivity extends AppCompatActivity {

    /**
     * Holds this activity once onCreate runs; network tasks and alerts receive it.
     */
    Context context;

    /**
     * ButterKnife.bind in onCreate fills these view fields; they are null before that call.
     */
    @BindView(R.id.txtApiUrl)
    EditText txtApiUrl;

    @BindView(R.id.labApiUrl)
    TextView labApiUrl;

    @BindView(R.id.chckSignOrientation)
    CheckBox chckSignOrientation;

    @BindView(R.id.btnNextForm)
    Button btnNextForm;

    @BindView(R.id.btnPreviousForm)
    Button btnPreviousForm;

    @BindView(R.id.btnRegister)
    Button btnRegister;

    @BindView(R.id.btnAktywacja)
    Button btnAktywacja;

    @BindView(R.id.txtUserName)
    EditText txtUserName;

    @BindView(R.id.txtUserPwd)
    EditText txtUserPwd;

    @BindView(R.id.txtUserAlias)
    EditText txtUserAlias;

    /**
     * Runs WebConfigTask with an empty string argument; ConfigConnectionCallback receives the
     * result.
     */
    final void testConnection() {
        new WebConfigTask(context, "", new ConfigConnectionCallback(this))
                .execute();
    }

    /**
     * Uses user data built by AppSession rather than the form. It checks for a non-blank name and
     * password and a network, then queries /user/isregistered, with ConfigLoginCallback handling
     * the answer.
     */
    private void testApiUser() {
        AuthApiUserData userData = AppSession.getInstance().buildAuthUserData(context);

        //walidacja danych
        if (userData.user_name.trim().equals("") || userData.user_password.trim().equals("")) {
            Alerts.showAlert(context, "Błąd", "Uzupełnij identyfikator oraz hasło");
            return;
        }

        //test podlaczenia do interntu
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Alerts.showAlert(context, "Informacja", "Brak dostępu do internetu");
            return;
        }

        //test podlaczenia do API
        final String baseUrl = AppSession.getInstance().getAuthApiUrl();
        final String func = "/user/isregistered";
        String task_url = baseUrl + func;
        new IsRegisteredTask(task_url, userData, context, new ConfigLoginCallback(this)).execute();
    }

    /**
     * Combines the form fields with the device id, model, app name and version into one
     * AuthApiUserData. Values are not trimmed here.
     */
    private AuthApiUserData collectUserData() {

        String deviceId = DeviceId.getDeviceId(this);
        String deviceModel = DeviceId.getDeviceName();

        String userName = txtUserName.getText().toString();
        String userPwd = txtUserPwd.getText().toString();
        String userAlias = txtUserAlias.getText().toString();
        String appName = AppSession.getInstance().getAppName();
        String appVersionName = AppSession.getInstance().getVersionName(context);

        return new AuthApiUserData(userName, userPwd, deviceId, deviceModel, userAlias, appName, appVersionName);
    }

    /**
     * Checks the network first, then requires a stored user. The registration check here reports
     * to ConfigAuthUserCallback, not to the login callback testApiUser uses.
     */
    private void initDictionaries() {

        //test podlaczenia do interntu
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Alerts.showAlert(context, "Informacja", "Brak dostępu do internetu");
            return;
        }
        AuthApiUserData user = AppSession.getInstance().buildAuthUserData(context);
        if (user.user_name.trim().equals("") || user.user_password.trim().equals("")) {
            Alerts.showAlert(this, "Informacja", "Opcja dostępna dla zalogowanego użytkownika");
        } else {
            checkUserRegistered(user);
        }
    }

    /**
     * Copies the ActiveAndroid database file to a fixed file name in the external storage root,
     * overwriting any earlier copy. try-with-resources closes both channels. Any error is shown as
     * an alert.
     */
    private void backupDatabase() {

        try {

            String dbPath = ActiveAndroid.getDatabase().getPath();
            Log.d("Db path", dbPath);

            File dbFile = new File(dbPath);
            File exportDir = Environment.getExternalStorageDirectory();
            new FileHelper();
            File backupFile = new File(exportDir, "eAcme" + ".db");

            try (FileChannel src = new FileInputStream(dbFile).getChannel();
                 FileChannel dst = new FileOutputStream(backupFile).getChannel()) {
                // Copies src.size() bytes starting at position 0 of the destination.
                dst.transferFrom(src, 0, src.size());
            }
            // The message shows the directory only, not the file name.
            Alerts.showAlert(this, "Informacja", "Zapisano na ścieżce: " + exportDir.getPath());

        } catch (Exception e) {
            Alerts.showAlert(this, "Błąd", e.getMessage());
        }
    }

    /**
     * The URL is read before the network check. The request goes to baseUrl plus "/system" with an
     * empty user agent, and ConfigVersionCallback handles the result.
     */
    public void testAuthApi() {

        //pobieranie adresu API
        final String baseUrl = AppSession.getInstance().getAuthApiUrl();

        //test podlaczenia do interntu
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Alerts.showAlert(context, "Informacja", "Brak dostępu do internetu");
            return;
        }

        //test podlaczenia do API
        final String userAgent = "";
        new VersionTask(userAgent, baseUrl + "/system", context,
                new ConfigVersionCallback(this)).execute();

    }

    /**
     * Posts the user to /user/isregistered; ConfigAuthUserCallback receives the answer.
     */
    public void checkUserRegistered(AuthApiUserData user) {

        //pobieranie adresu API
        final String baseUrl = AppSession.getInstance().getAuthApiUrl();
        //sprawdzenie rejestracji uzytkownika na serwerze
        final String func = "/user/isregistered";
        new IsRegisteredTask(baseUrl + func, user, context, new ConfigAuthUserCallback(this)).execute();
    }

    /**
     * Posts the user to /user/create; ConfigCreateUserCallback receives the answer.
     */
    public void createUser(AuthApiUserData userData) {

        //pobieranie adresu API
        final String baseUrl = AppSession.getInstance().getAuthApiUrl();
        //rejestracja uzytkownika na serwerze
        final String func = "/user/create";
        new CreateUserTask(baseUrl + func, userData, context, new ConfigCreateUserCallback(this)).execute();
    }

    /**
     * Checks run in this order: blank name or password, the password through PasswordValidator
     * with 8 as its second argument, blank alias, then network. The first failure shows its
     * message and stops. For example, password "abc" is rejected by the validator before the alias
     * is looked at.
     */
    public void btnRegisterOnCLick(View view) {

        AuthApiUserData userData = collectUserData();

        //walidacja danych
        if (userData.user_name.trim().equals("") || userData.user_password.trim().equals("")) {
            Alerts.showAlert(this, "Informacja", "Uzupełnij identyfikator oraz hasło");
            return;
        }
        //walidacja hasla
        Result result = PasswordValidator.validate(userData.user_password.toString().trim(), 8);
        if (!result.success) {
            Alerts.showAlert(this, "Informacja", result.message);
            return;
        }
        //walidacja aliasu
        if (userData.client_alias.trim().equals("")) {
            Alerts.showAlert(this, "Informacja", "Uzupełnij alias");
            return;
        }

        //test podlaczenia do interntu
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Alerts.showAlert(context, "Informacja", "Brak dostępu do internetu");
            return;
        }

        //aktualizacja ustawien aplikacji
        ConfigRepo.updateConfigIfExists("app_user_name", userData.user_name);
        ConfigRepo.updateConfigIfExists("app_user_pwd", userData.user_password);
        ConfigRepo.updateConfigIfExists("app_user_alias", userData.client_alias);
        //rejestruje uzytkownika w API
        createUser(userData);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getSupportActionBar().setLogo(R.drawable.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_config);

        context = this;

        // Must follow setContentView so the views exist; every bound field is used below.
        ButterKnife.bind(this);

        // The API URL field is visible only in debug mode, and is only filled there further down.
        if (AppSession.getInstance().isDebug()) {
            labApiUrl.setVisibility(View.VISIBLE);
            txtApiUrl.setVisibility(View.VISIBLE);
        }

        //przelacznik orientacji rysowania podpisu
        chckSignOrientation.setChecked
                (ConfigRepo.getConfigValue("app_sign_orientation").equals("HORIZONTAL"));

        chckSignOrientation.setOnClickListener(new ConfigSignOrientationListener(this));

        //zapisanie parametrow API
        btnPreviousForm.setOnClickListener(new ConfigSaveApiUrlListener(this));

        btnRegister.setOnClickListener(new ConfigRegisterListener(this));

        btnPreviousForm.setText("Zamknij");
        btnNextForm.setVisibility(View.GONE);

        //pobranie dotychczas zapametych parametrow uzytkownika
        txtUserName.setText(ConfigRepo.getConfigValue("app_user_name"));
        txtUserPwd.setText(ConfigRepo.getConfigValue("app_user_pwd"));
        txtUserAlias.setText(ConfigRepo.getConfigValue("app_user_alias"));

        //pobieranie komponentow
        final TextView labAppVersion = (TextView) findViewById(R.id.labAppVersion);
        final TextView labDeviceSn = (TextView) findViewById(R.id.labDeviceSn);

        //Pobranie danych
        if (AppSession.getInstance().isDebug()) {
            txtApiUrl.setText(ConfigRepo.getConfigValue("api_url"));
        }
        labAppVersion.setText("Wersja aplikacji: v" + AppSession.getInstance().getVersionName(this));
        labDeviceSn.setText("Identyfikator urządzenia: " + DeviceId.getDeviceId(this));

        // INVISIBLE keeps the button's layout space, unlike GONE.
        btnAktywacja.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.config, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_config_test_authapi) {
            testAuthApi();
            return true;
        }

        if (id == R.id.action_config_test_api) {
            testApiUser();
            return true;
        }

        if (id == R.id.action_init_dictionaries) {
            initDictionaries();
            return true;
        }

        if (id == R.id.action_config_db_backup) {
            backupDatabase();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so the fields' current text replaces the stored values even when
        // nothing was registered.
        ConfigRepo.updateConfigIfExists("app_user_name", txtUserName.getText().toString());
        ConfigRepo.updateConfigIfExists("app_user_pwd", txtUserPwd.getText().toString());
        ConfigRepo.updateConfigIfExists("app_user_alias", txtUserAlias.getText().toString());
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
