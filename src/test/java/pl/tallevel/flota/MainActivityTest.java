/*
 * Exercises the login life of MainActivity against the servers held by TestEnv. A good login
 * stores session keys in ConfigRepo, and the first sync fills the tKody and tKontakt tables and
 * swaps the login panel for the main buttons. The other tests cover each refusal, the forced
 * password change, logout, and an idle timeout that a second activity detects on resume. Results
 * are read from ConfigRepo, from row counts taken straight from the ActiveAndroid database, and
 * from view visibility, after asynchronous work has been awaited with TestEnv.waitFor or
 * waitForDialog.
 */
package pl.tallevel.flota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.activeandroid.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.repo.ConfigRepo;
import pl.tallevel.flota.activities.ListaPojazdowActivity;
import pl.tallevel.flota.activities.MainActivity;
import pl.tallevel.flota.apimodels.AuthApiFlotaUserData;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;

/** Jobs 2-5: log in (first sync), password change, log out, session timeout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The argument is pasted after FROM, so it may carry a WHERE clause, as in "tKody WHERE grupa
     * = 'sb1026'". COUNT(*) always returns one row, so moveToFirst needs no check, and
     * try-with-resources closes the cursor.
     */
    private static int count(String table) {
        try (Cursor c = Cache.openDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * Confirms the newest dialog, so it cannot hide the next dialog a test waits for.
     */
    private static void clickOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Walks the view tree depth-first and adds every EditText in child order. The password
     * dialog's fields are found this way by type, and the first match is treated as the new
     * password and the second as its repeat.
     */
    private static void editTexts(View view, List<EditText> found) {
        if (view instanceof EditText) found.add((EditText) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) editTexts(((ViewGroup) view).getChildAt(i), found);
    }

    @Test
    public void logInSavesTheSessionRunsTheFirstSyncAndShowsTheMainButtons() throws Exception {
        // TestEnv.loggedIn finishes the whole login and first sync, so every assert below sees the
        // state after the sync.
        MainActivity main = TestEnv.loggedIn().get();

        assertEquals("T", ConfigRepo.getConfigValue(ConfigRepo.sessionLoggedKey));
        assertTrue(ConfigRepo.getSessionValue(ConfigRepo.apiUrlKey).startsWith(TestEnv.servers().fleetUrl()));
        assertTrue(ConfigRepo.getSessionValue(ConfigRepo.apiTokenKey).startsWith("Bearer "));
        assertEquals("FM", ConfigRepo.getSessionValue(ConfigRepo.userRoleKey));
        assertEquals("Firma Demo Sp. z o.o.", ConfigRepo.getConfigValue(ConfigRepo.configClientKey));
        assertEquals("Oddział", ConfigRepo.getConfigValue(ConfigRepo.configStru1Key));
        assertEquals("1024", ConfigRepo.getConfigValue(ConfigRepo.picMaxWidthKey));
        // Both dictionary groups must hold rows, and exactly one contact must have been saved.
        assertTrue(count("tKody WHERE grupa = 'sb1026'") > 0 && count("tKody WHERE grupa = 'sa1017'") > 0);
        assertEquals(1, count("tKontakt"));
        assertEquals(View.GONE, main.findViewById(R.id.llLoginPanel).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnListaPojazdow).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnDebug).getVisibility());

        // A first sync the fleet API refuses hides the buttons again, shows the login panel and is retried next time.
        ConfigRepo.storeConfig(ConfigRepo.initDataLoadedKey, "N");
        // Resetting the flag to N makes syncUserData take the first-sync path again. The session's
        // own user data gets a token the fleet API refuses, so that call fails with a 401 alert.
        AuthApiFlotaUserData refused = AppSession.getInstance().getUserData();
        refused.flota_api_token = "Bearer unknown";
        main.syncUserData(refused);
        assertTrue(TestEnv.waitForDialog("401").contains("Błąd"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llLoginPanel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llMainButtons).getVisibility());
        // The flag stays N after the refused sync, so the next login runs the first sync again.
        assertEquals("N", ConfigRepo.getConfigValue(ConfigRepo.initDataLoadedKey));
    }

    @Test
    public void logInAlertsOnBlankCredentialsNoNetworkAndWrongPassword() throws Exception {
        TestEnv.useStubs();
        // No credentials are stored yet, so the first click stops at the blank-field check.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View login = main.findViewById(R.id.btnLogin);

        login.performClick();
        TestEnv.waitForDialog("Uzupełnij login i hasło");
        clickOk();

        TestEnv.storeCredentials(TestEnv.newUser(), "Zle12345");
        // The current network info is kept so it can be restored. Setting it to null makes the
        // activity see no network, and the login is refused before any server call.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        login.performClick();
        TestEnv.waitForDialog("Brak dostępu do internetu");
        clickOk();
        shadowOf(cm).setActiveNetworkInfo(network);

        // With the network restored, the wrong password reaches the auth server, and its message
        // comes back in an alert starting "Auth API:".
        login.performClick();
        assertTrue(TestEnv.waitForDialog("Auth API:").contains("Nieprawidłowa nazwa użytkownika lub hasło"));
        assertEquals("N", ConfigRepo.getConfigValue(ConfigRepo.sessionLoggedKey));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llLoginPanel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llMainButtons).getVisibility());
    }

    @Test
    public void firstLoginAsksForANewPasswordChecksItAndLogsInWithIt() throws Exception {
        String user = TestEnv.newUser();
        // The auth server is told to demand a new password at this user's next login. That is what
        // opens the change dialog after the first alert.
        TestEnv.servers().auth().requirePasswordChange(user);
        TestEnv.storeCredentials(user, "Haslo123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnLogin).performClick();

        TestEnv.waitForDialog("Pierwsze logowanie. Hasło musi zostać zmienione");
        clickOk();
        TestEnv.waitForDialog("Zmiana hasła");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> pwd = new ArrayList<>();
        // The change dialog must hold exactly two fields, for the new password and its repeat.
        editTexts(dialog.getWindow().getDecorView(), pwd);
        assertEquals(2, pwd.size());

        // Three tries follow. "abc" is 3 characters, below the 8-character minimum. The next pair
        // differs in its last digit. Only the matching pair closes the dialog, and the two
        // refusals must leave it open.
        pwd.get(0).setText("abc");
        pwd.get(1).setText("abc");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.waitForDialog("Hasło musi mieć co najmniej 8 znaków");
        clickOk();
        pwd.get(0).setText("Nowe12345");
        pwd.get(1).setText("Nowe12346");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.waitForDialog("Hasła nie są zgodne");
        clickOk();
        assertTrue(dialog.isShowing());

        pwd.get(1).setText("Nowe12345");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.waitFor(() -> main.findViewById(R.id.llMainButtons).getVisibility() == View.VISIBLE);
        assertFalse(dialog.isShowing());
        // The accepted new password replaces the stored one, and the login completes with it.
        assertEquals("Nowe12345", ConfigRepo.getConfigValue("app_user_pwd"));
        assertEquals("T", ConfigRepo.getConfigValue(ConfigRepo.sessionLoggedKey));
    }

    @Test
    public void logOutHidesTheButtonsAndAnIdleSessionReturnsToLogin() throws Exception {
        TestEnv.useStubs();
        String granted = TestEnv.newUser();
        // A feature granted on the server appears as "1" in config after the login's sync.
        TestEnv.servers().auth().grantFeature(granted, ConfigRepo.featurePrzydzialKey);
        ActivityController<MainActivity> main = TestEnv.loggedIn(granted);
        assertEquals("1", ConfigRepo.getConfigValue(ConfigRepo.featurePrzydzialKey));
        // A second activity is used because the idle check runs when an activity resumes.
        ActivityController<ListaPojazdowActivity> list = Robolectric.buildActivity(ListaPojazdowActivity.class).setup();
        assertFalse(list.get().isFinishing());

        // an interaction keeps the session alive; 16 idle minutes end it
        ConfigRepo.putConfig(ConfigRepo.sessionTimestampKey, String.valueOf(System.currentTimeMillis() - 16 * 60 * 1000));
        list.get().onUserInteraction();
        list.pause().resume();
        assertFalse(list.get().isFinishing());
        // This time there is no interaction, so the resume finds the session stale. It finishes
        // the list and restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
        ConfigRepo.putConfig(ConfigRepo.sessionTimestampKey, String.valueOf(System.currentTimeMillis() - 16 * 60 * 1000));
        list.pause().resume();
        assertTrue(list.get().isFinishing());
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Resuming MainActivity after the timeout must bring back the login panel.
        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.llLoginPanel).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.llMainButtons).getVisibility());

        // log in again (init data already loaded: buttons at once), then log out
        main.get().findViewById(R.id.btnLogin).performClick();
        TestEnv.waitFor(() -> main.get().findViewById(R.id.llMainButtons).getVisibility() == View.VISIBLE);
        // Logout is checked right after the click with no wait, so it takes effect synchronously.
        main.get().findViewById(R.id.btnLogout).performClick();
        assertEquals("N", ConfigRepo.getConfigValue(ConfigRepo.sessionLoggedKey));
        assertEquals(View.GONE, main.get().findViewById(R.id.llMainButtons).getVisibility());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.llLoginPanel).getVisibility());

        // the next user, granted nothing, gets the first sync again and so none of the first user's features
        TestEnv.storeCredentials(TestEnv.newUser(), "Haslo123");
        main.get().findViewById(R.id.btnLogin).performClick();
        TestEnv.waitFor(() -> main.get().findViewById(R.id.llMainButtons).getVisibility() == View.VISIBLE
                && "T".equals(ConfigRepo.getConfigValue(ConfigRepo.initDataLoadedKey)));
        // The empty value shows that the second user's first sync cleared the feature stored for
        // the first user.
        assertEquals("", ConfigRepo.getConfigValue(ConfigRepo.featurePrzydzialKey));
    }
}
