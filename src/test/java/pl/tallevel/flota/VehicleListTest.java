/*
 * Drives the vehicle list and the reminder list end to end under Robolectric. Each test logs in
 * through TestEnv, presses a main button and builds the started activity by hand from the recorded
 * intent. It checks results through the toast "Ilość pozycji: N", the rows the adapters build, and
 * direct SQL counts. Filter and sort screens are built from their intents, recreated, and their
 * result is passed back to the list explicitly, because Robolectric neither starts activities nor
 * delivers results by itself. ShadowToast and the stub servers are process-wide, so every helper
 * resets or re-reads them before it asserts.
 */
package pl.tallevel.flota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.activeandroid.Cache;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.repo.CarRepo;
import app.repo.ConfigRepo;
import app.util.DateUtils;
import pl.tallevel.flota.activities.CarDetails;
import pl.tallevel.flota.activities.FilterActivity;
import pl.tallevel.flota.activities.ListaPojazdowActivity;
import pl.tallevel.flota.activities.ListaPrzypActivity;
import pl.tallevel.flota.activities.MainActivity;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Car;

/** Jobs 7 (vehicle list: fetch, filter, sort, clear, delete all, row -> details) and 9 (reminders). */
@RunWith(RobolectricTestRunner.class)
public class VehicleListTest {

    @Test
    public void fetchesAllPagesThenFiltersSortsClearsAndDeletes() throws Exception {
        MainActivity main = TestEnv.loggedIn().get();
        // The freshly opened list must announce zero items, because nothing has been fetched yet.
        ListaPojazdowActivity list = open(main, R.id.btnListaPojazdow, ListaPojazdowActivity.class, "Ilość pozycji: 0");
        assertEquals(View.VISIBLE, list.findViewById(R.id.labInfoNoListEmpty).getVisibility());

        // 100 more cars than the seed, so /cars/list (100 a page) answers in two pages.
        JsonObject extra = TestEnv.servers().fleet().car(105);
        // The same JsonObject is reused for each car, and each pass overwrites id, plate and brand
        // before putCar. This gives ids 1000..1099 and plates "ZZ 0000".."ZZ 0099", which together
        // with the five seeded cars makes 105.
        for (int i = 0; i < 100; i++) {
            extra.addProperty("pojazd_id", 1000 + i);
            extra.addProperty("rejestr", String.format("ZZ %04d", i));
            extra.addProperty("marka", "Fiat Panda");
            TestEnv.servers().fleet().putCar(extra);
        }
        assertEquals("Ilość pozycji: 105", listed(() -> list.findViewById(R.id.btnPobierzNoweRez).performClick()));
        assertEquals(105, count("SELECT count(*) FROM tCar"));
        // Fuel cards link to cars through car_item_id = tCar._id, not through pojazd_id, hence the
        // join.
        assertEquals(2, count("SELECT count(*) FROM tKartaPal k JOIN tCar c ON c._id = k.car_item_id WHERE c.pojazd_id IN (101, 102)"));
        assertEquals(View.GONE, list.findViewById(R.id.labInfoNoListEmpty).getVisibility());

        // Row -> details of that car.
        ListView lv = list.findViewById(R.id.lvReservations);
        // Before any sort is chosen the first row is car 101, which fits the seeded sort field
        // rejestr ("WA 12345" sorts before "ZZ ...").
        assertTrue(rows(lv).get(0).startsWith("WA 12345, Skoda Octavia"));
        // The row view is built fresh from the adapter only to pass a view into performItemClick,
        // and the position and id are those of row 0.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, lv.getAdapter().getItemId(0));
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(CarDetails.class.getName(), details.getComponent().getClassName());
        // The extra is the string "false", not a boolean.
        assertEquals("false", details.getStringExtra("show_przyp"));
        // The click stores the row's id in the session under rcItemIdKey, and that id must resolve
        // to the car with pojazd_id 101.
        assertEquals(101, (int) CarRepo.findCarById(rcItemId()).pojazd_id);

        // Filter on all five criteria: car 101 only, with the banner.
        FilterActivity filter = filterScreen(list, () -> list.findViewById(R.id.btnFilter).performClick());
        JsonObject car = TestEnv.servers().fleet().car(101);
        type(filter, R.id.eRejestr, "WA 1");
        type(filter, R.id.eMarka, "skoda");
        // The surname in the stub's car record may be JSON null, and the field is then left empty.
        type(filter, R.id.eNazwisko, car.get("prac_nazwisko").isJsonNull() ? "" : car.get("prac_nazwisko").getAsString());
        type(filter, R.id.eStru1, "Warsz");
        type(filter, R.id.eStatus, "Aktyw");
        // Matching must ignore case and accept fragments ("skoda" must match "Skoda Octavia"), or
        // the count would be 0.
        assertEquals("Ilość pozycji: 1", apply(list, filter));
        assertTrue(rows(lv).get(0).startsWith("WA 12345"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rlFilterInfo).getVisibility());
        String banner = ((TextView) list.findViewById(R.id.tvFilterCondition)).getText().toString();
        for (String word : new String[]{"Filtr:", "Nr rejestracyjny", "Marka", "Oddział", "Status"}) assertTrue(banner, banner.contains(word));

        // Clear filter.
        assertEquals("Ilość pozycji: 105", listed(() -> list.findViewById(R.id.btnClearFilter).performClick()));
        assertEquals(View.GONE, list.findViewById(R.id.rlFilterInfo).getVisibility());

        // Sort by brand, descending (menu); the reminder window is not offered for vehicles.
        FilterActivity sorter = filterScreen(list, () -> shadowOf(list).clickMenuItem(R.id.action_sorty));
        // The km field of the reminder window is hidden when the screen is opened for sorting
        // vehicles.
        assertEquals(View.GONE, sorter.findViewById(R.id.eIloscKm).getVisibility());
        ((Spinner) sorter.findViewById(R.id.spinSortOrder)).setSelection(1);
        ((Spinner) sorter.findViewById(R.id.spinSortDirection)).setSelection(1);
        assertEquals("Ilość pozycji: 105", apply(list, sorter));
        // The chosen sort is persisted in the config, replacing the seeded "rejestr".
        assertEquals("marka", ConfigRepo.getConfigValue("app_car_list_sort_field_name"));
        assertTrue(rows(lv).get(0).startsWith("WE 56789, Volkswagen Passat"));
        // With 105 rows the last index is 104, and descending by brand puts Fiat after Skoda and
        // Volkswagen.
        assertTrue(rows(lv).get(104).contains("Fiat Panda"));

        // Delete all.
        shadowOf(list).clickMenuItem(R.id.action_delete_all);
        TestEnv.waitForDialog("Usunięto");
        assertEquals(0, count("SELECT count(*) FROM tCar"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.labInfoNoListEmpty).getVisibility());

        // A page answered with success false ends the fetch with its error; one with no data ends it too.
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array lets the handler lambda read a reply the test swaps later.
        String[] reply = {"{\"success\":false,\"exception\":\"Odmowa\"}"};
        api.createContext("/", ex -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            // A length of 0 would make HttpServer send a chunked body, so the exact byte count is
            // passed.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        api.start();
        // Only the session's fleet URL is redirected, so this fetch hits the ad-hoc server rather
        // than the fleet stub.
        AppSession.getInstance().getUserData().flota_api_url = "http://127.0.0.1:" + api.getAddress().getPort();
        list.fetchCars();
        // The server's exception text must appear in the dialog after the "RENT: " prefix.
        TestEnv.waitForDialog("RENT: Odmowa");
        // With success true but null data, the fetch must still end and report zero items.
        reply[0] = "{\"success\":true,\"total\":0,\"data\":null}";
        assertEquals("Ilość pozycji: 0", listed(list::fetchCars));
        api.stop(0);
    }

    @Test
    public void remindersListCarsDueInsideTheWindow() throws Exception {
        MainActivity main = TestEnv.loggedIn().get();
        ListaPojazdowActivity list = open(main, R.id.btnListaPojazdow, ListaPojazdowActivity.class, "Ilość pozycji: 0");
        // Without the extra cars of the other test, only the five seeded cars come back.
        assertEquals("Ilość pozycji: 5", listed(() -> list.findViewById(R.id.btnPobierzNoweRez).performClick()));
        // Car 104 made due by both its date and its km (500 km left, like car 103).
        Car both = CarRepo.findCarByPojazdId(104);
        // Km left is ot_do_km minus akt_stan_licz, so this gives exactly 500, which is inside the
        // default 1000 km.
        both.akt_stan_licz = both.ot_do_km - 500;
        both.ot_do_daty = DateUtils.addDays(new Date(), 3);
        both.save();

        // Default window 14 days / 1000 km: 101 inspection, 102 OC, 103 km, 104 both.
        ListaPrzypActivity przyp = open(main, R.id.btnListaPrzyp, ListaPrzypActivity.class, "Ilość pozycji: 4");
        ListView lv = przyp.findViewById(R.id.lvPrzypList);
        List<String> rows = rows(lv);
        assertTrue(rows.get(0), rows.get(0).startsWith("WA 12345") && rows.get(0).contains("Badanie techniczne"));
        assertTrue(rows.get(1), rows.get(1).startsWith("WA 23456") && rows.get(1).contains("Polisa OC"));
        assertTrue(rows.get(2), rows.get(2).startsWith("WB 34567") && rows.get(2).contains("Przegląd OT"));
        // texts() ends each TextView with a newline, so this requires the row's last visible text
        // to be exactly "Przegląd OT".
        assertTrue(rows.get(3), rows.get(3).startsWith("WB 45678") && rows.get(3).endsWith("\nPrzegląd OT\n"));

        // Filter with banner, then clear it.
        FilterActivity filter = filterScreen(przyp, () -> shadowOf(przyp).clickMenuItem(R.id.action_filtry));
        type(filter, R.id.eRejestr, "WA");
        // The fragment "WA" matches only 101 and 102 of the four due cars.
        assertEquals("Ilość pozycji: 2", apply(przyp, filter));
        assertTrue(((TextView) przyp.findViewById(R.id.tvFilterCondition)).getText().toString().contains("Nr rejestracyjny"));
        assertEquals("Ilość pozycji: 4", listed(() -> przyp.findViewById(R.id.btnClearFilter).performClick()));
        assertEquals(View.GONE, przyp.findViewById(R.id.rlFilterInfo).getVisibility());

        // Window 8 days / 400 km: 102 (OC in 10 days) and 103 (500 km left) fall outside.
        FilterActivity window = filterScreen(przyp, () -> shadowOf(przyp).clickMenuItem(R.id.action_sorty));
        // The window screen opens prefilled with the default 1000 km and 14 days.
        assertEquals("1000", ((EditText) window.findViewById(R.id.eIloscKm)).getText().toString());
        assertEquals("14", ((EditText) window.findViewById(R.id.eIloscDni)).getText().toString());
        type(window, R.id.eIloscKm, "400");
        type(window, R.id.eIloscDni, "8");
        // 101 and 104 (3 days ahead) remain, while 102 (10 days) and 103 (500 km) drop out of 8
        // days / 400 km.
        assertEquals("Ilość pozycji: 2", apply(przyp, window));
        rows = rows(lv);
        assertTrue(rows.get(0).startsWith("WA 12345") && rows.get(1).startsWith("WB 45678"));

        // Row -> details with the due dates highlighted.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, lv.getAdapter().getItemId(0));
        Intent intent = shadowOf(przyp).getNextStartedActivity();
        // Opening from reminders passes the string "true", which turns on highlighting in the
        // details.
        assertEquals("true", intent.getStringExtra("show_przyp"));
        // the highlighting outlives a rotation
        CarDetails details = Robolectric.buildActivity(CarDetails.class, intent).setup().recreate().get();
        // The details may fill in asynchronously, so the looper is run until the label exists.
        TestEnv.waitFor(() -> details.findViewById(R.id.labItemBadanieTach) != null);
        assertEquals(Color.parseColor("#E91E63"), ((TextView) details.findViewById(R.id.labItemBadanieTach)).getCurrentTextColor());
        assertTrue(Color.parseColor("#E91E63") != ((TextView) details.findViewById(R.id.labItemNastPrzegladData)).getCurrentTextColor());
    }

    // ---- helpers shared with CarDetailsTest ----

    /** Presses a main button, starts the activity it opened and returns it once its list toast came. */
    static <T extends Activity> T open(MainActivity main, int button, Class<T> cls, String toast) {
        // Java cannot create a generic array, so an Activity array is cast, and its single slot
        // carries the activity out of the lambda.
        T[] started = (T[]) new Activity[1];
        assertEquals(toast, listed(() -> {
            main.findViewById(button).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(cls.getName(), intent.getComponent().getClassName());
            // Robolectric only records the intent, so the activity is built from it here, inside
            // listed() so that its load toast is caught.
            started[0] = Robolectric.buildActivity(cls, intent).setup().get();
        }));
        return started[0];
    }

    /** Runs the action and returns the next toast (the lists' "Ilość pozycji: N"). */
    static String listed(Runnable action) {
        // Clearing earlier toasts keeps an old count from being returned.
        ShadowToast.reset();
        action.run();
        TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static List<String> rows(ListView lv) {
        List<String> rows = new ArrayList<>();
        // A null convertView makes the adapter inflate each row anew, so all rows are read, not
        // just those laid out on screen.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) rows.add(TestEnv.texts(lv.getAdapter().getView(i, null, lv)));
        return rows;
    }

    static long count(String sql) {
        // Meant for single-value queries such as count(*): it reads column 0 of the first row.
        try (Cursor c = Cache.openDatabase().rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    static long rcItemId() {
        // The session value is stored as text and parsed to the car's row id.
        return Long.parseLong(ConfigRepo.getSessionValue(ConfigRepo.rcItemIdKey));
    }

    private static FilterActivity filterScreen(Activity parent, Runnable open) {
        open.run();
        Intent intent = shadowOf(parent).getNextStartedActivity();
        // the screen keeps its mode through a rotation
        return Robolectric.buildActivity(FilterActivity.class, intent).setup().recreate().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Presses the filter screen's OK and hands its result back to the list; returns the list's toast. */
    private static String apply(Activity parent, FilterActivity filter) {
        return listed(() -> {
            filter.findViewById(R.id.btnSetFilter).performClick();
            assertTrue(filter.isFinishing());
            // The filter's own intent, result code and result intent are handed to the parent,
            // which triggers its onActivityResult and so the reload that posts the toast.
            shadowOf(parent).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        });
    }
}
