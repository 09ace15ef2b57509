/*
 * Drives the configuration screen under Robolectric. Text typed into its three fields is written
 * to ConfigRepo, Register checks the credentials before it calls the auth server, and the menu
 * items query both APIs, load the dictionaries and copy the database out. Each alert is awaited by
 * its words and then confirmed, so the next click never meets a dialog that is still open. Stubs
 * or stored credentials are set up before the activity is built, because setup reads the
 * configuration.
 */
package pl.tallevel.flota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.repo.ConfigRepo;
import app.repo.KodRepo;
import pl.tallevel.flota.activities.ConfigActivity;
import pl.tallevel.flota.fleetmobility.R;

/** Job 6: the configuration screen, its Register button and its four menu actions. */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    /**
     * Sets the three fields by id. Calling it again before a click replaces every earlier value,
     * which is how one activity serves several refusal cases in turn.
     */
    private static void type(ConfigActivity config, String user, String pwd, String alias) {
        ((EditText) config.findViewById(R.id.txtUserName)).setText(user);
        ((EditText) config.findViewById(R.id.txtUserPwd)).setText(pwd);
        ((EditText) config.findViewById(R.id.txtUserAlias)).setText(alias);
    }

    /**
     * Blocks until a dialog containing the words shows and then presses its positive button, so
     * later steps start with no alert on top. The whole dialog text is returned for extra checks.
     */
    private static String alert(String words) {
        String text = TestEnv.waitForDialog(words);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return text;
    }

    @Test
    public void typedSettingsAreStoredAndRegisterCreatesTheUser() {
        TestEnv.useStubs();
        ActivityController<ConfigActivity> controller = Robolectric.buildActivity(ConfigActivity.class).setup();
        ConfigActivity config = controller.get();
        // The nanoTime suffix gives a name the auth server has not seen, so isRegistered can only
        // turn true through this Register click.
        String user = "nowy_" + System.nanoTime();
        type(config, user, "Tajne123", "firma");
        // The checkbox setting is expected in ConfigRepo at once. The text fields are only checked
        // after the pause below, which is when they are saved.
        config.findViewById(R.id.chckSignOrientation).performClick();
        assertEquals("HORIZONTAL", ConfigRepo.getConfigValue("app_sign_orientation"));
        controller.pause();
        assertEquals(user, ConfigRepo.getConfigValue("app_user_name"));
        assertEquals("Tajne123", ConfigRepo.getConfigValue("app_user_pwd"));
        assertEquals("firma", ConfigRepo.getConfigValue("app_user_alias"));

        controller.resume();
        config.findViewById(R.id.btnRegister).performClick();
        alert("Auth API: Użytkownik " + user + " został zarejestrowany");
        assertTrue(TestEnv.servers().auth().isRegistered(user));
    }

    @Test
    public void registerRefusesBlankCredentialsAWeakPasswordAndABlankAlias() {
        TestEnv.useStubs();
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        String user = "odrzucony_" + System.nanoTime();

        // A single space counts as blank, letters with no digit break the password rule, and a
        // space alias is blank too. All three reuse one user name, so the final assert shows that
        // none of the refusals registered it.
        type(config, user, " ", "firma");
        config.findViewById(R.id.btnRegister).performClick();
        alert("Uzupełnij identyfikator oraz hasło");
        type(config, user, "abcdefgh", "firma");
        config.findViewById(R.id.btnRegister).performClick();
        alert("Hasło musi zawierać co najmniej jedną cyfrę");
        type(config, user, "Tajne123", " ");
        config.findViewById(R.id.btnRegister).performClick();
        alert("Uzupełnij alias");
        assertFalse(TestEnv.servers().auth().isRegistered(user));
    }

    @Test
    public void menuTestsBothApisLoadsTheDictionariesAndBacksUpTheDatabase() throws Exception {
        // A fresh user with stored credentials lets the authenticated menu actions run.
        TestEnv.storeCredentials(TestEnv.newUser(), "Haslo123");
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();

        shadowOf(config).clickMenuItem(R.id.action_config_test_authapi);
        alert("Auth API: Wersja v1.0.0");

        shadowOf(config).clickMenuItem(R.id.action_config_test_api);
        String text = alert("Połączono.");
        // Both the REST API version and the system version must appear in the single connection
        // alert.
        assertTrue(text, text.contains("Flota REST API (stand-in) : v3.0.0") && text.contains("Wersja systemu FLOTA: v2024.1"));

        shadowOf(config).clickMenuItem(R.id.action_init_dictionaries);
        alert("Zakończono sukcesem");
        assertEquals("T", ConfigRepo.getConfigValue(ConfigRepo.initDataLoadedKey));
        assertFalse(KodRepo.findKodGroup("sb1026").isEmpty());

        shadowOf(config).clickMenuItem(R.id.action_config_db_backup);
        // The backup lands in the external storage root, and the alert names that path. A
        // non-empty file proves the database was copied.
        File dir = Environment.getExternalStorageDirectory();
        alert("Zapisano na ścieżce: " + dir.getPath());
        assertTrue(new File(dir, "eAcme.db").length() > 0);
    }
}
