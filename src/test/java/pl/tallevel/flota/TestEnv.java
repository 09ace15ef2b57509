package pl.tallevel.flota;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.repo.ConfigRepo;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import pl.tallevel.flota.activities.MainActivity;
import pl.tallevel.flota.fleetmobility.R;
import stubs.server.StubServers;

/** Shared by the job tests: the in-process stand-ins, waiting for the app's tasks, and a logged-in start. */
public final class TestEnv {
    private static StubServers servers;
    private static Application application;
    private static int users;

    /** The stand-ins of the running test: each test (each new Application) gets them fresh from their seed. */
    public static synchronized StubServers servers() {
        Application app = RuntimeEnvironment.getApplication();
        if (servers == null || app != application) {
            if (servers != null) servers.stop();
            servers = StubServers.start(0);
            application = app;
        }
        return servers;
    }

    /** Points the seeded auth_api_url setting at the stand-ins in this process; gives the device the Android id
     *  that a real device has and Robolectric leaves null. Call it first in every test. */
    public static void useStubs() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ConfigRepo.updateConfigIfExists("auth_api_url", servers().authUrl());
        // FileProvider caches each authority's roots statically, but every test gets a new storage folder.
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper (and so the tasks' onPostExecute) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Waits for a dialog whose text contains the given words and returns all its text. */
    public static String waitForDialog(String words) {
        String[] text = new String[1];
        try {
            waitFor(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                text[0] = dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
                return text[0].contains(words);
            });
        } catch (AssertionError e) {
            throw new AssertionError("no dialog with \"" + words + "\"; the latest shows: " + text[0]);
        }
        return text[0];
    }

    /** Every text shown under the view, one per line. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /** Registers a new user on the auth stand-in and returns its name; the password is "Haslo123". */
    public static String newUser() throws Exception {
        String name = "user" + (++users) + "_" + System.nanoTime();
        String json = "{\"user_name\":\"" + name + "\",\"user_password\":\"Haslo123\",\"client_alias\":\"firma\","
                + "\"device_sn\":\"SN\",\"device_name\":\"test\"}";
        Request request = new Request.Builder().url(servers().authUrl() + "/user/create")
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"success\":true"));
        }
        return name;
    }

    /** Stores the credentials as ConfigActivity does. */
    public static void storeCredentials(String user, String password) {
        useStubs();
        ConfigRepo.updateConfigIfExists("app_user_name", user);
        ConfigRepo.updateConfigIfExists("app_user_pwd", password);
        ConfigRepo.updateConfigIfExists("app_user_alias", "firma");
    }

    /** Starts the launcher, logs a new user in with its button and waits for the first sync to end. */
    public static ActivityController<MainActivity> loggedIn() throws Exception {
        return loggedIn(newUser());
    }

    /** As loggedIn(), for a user the test registered itself (e.g. to grant it a feature before the login). */
    public static ActivityController<MainActivity> loggedIn(String user) throws Exception {
        storeCredentials(user, "Haslo123");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btnLogin).performClick();
        waitFor(() -> main.get().findViewById(R.id.llMainButtons).getVisibility() == View.VISIBLE
                && "T".equals(ConfigRepo.getConfigValue(ConfigRepo.initDataLoadedKey)));
        return main;
    }
}
