/*
 * Starts the launcher activity under Robolectric with native graphics and checks what its first
 * start leaves behind. It checks that every expected table and view exists in the SQLite schema,
 * that a few seeded settings and attachment types are present, and that the login panel shows
 * while the main buttons stay hidden. It then prints the visible texts and renders the root view
 * into target/screen.png.
 */
package pl.tallevel.flota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.activeandroid.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.repo.ConfigRepo;
import app.repo.ZalacznikRepo;
import pl.tallevel.flota.activities.MainActivity;
import pl.tallevel.flota.fleetmobility.R;

/**
 * Job 1, and the README's start command: the stand-ins and the launcher activity under Robolectric; prints what the
 * screen shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startCreatesTheDatabaseAndShowsTheLoginPanel() throws Exception {
        // Calling servers() here starts the stub servers for this Application before the activity
        // is built.
        System.out.println("Stand-ins: " + TestEnv.servers().authUrl() + " " + TestEnv.servers().fleetUrl());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        String[] names = {"tCar", "tConfig", "tKartaPal", "tKody", "tKontakt", "tLicznik", "tPodpis", "tPojWypos",
                "tPrzydzial", "tSzkoda", "tUszkodzenie", "tZalacznik", "tZalaczTypyDok", "tAutoryzacja", "vPrzydzial", "vZalacznik"};
        for (String name : names) {
            // sqlite_master has one row per schema object, so a missing name gives an empty
            // cursor.
            try (Cursor c = Cache.openDatabase().rawQuery("SELECT type FROM sqlite_master WHERE name = ?", new String[]{name})) {
                assertTrue(name, c.moveToFirst());
                // Names starting with "v" must be views and all others tables, e.g. "vZalacznik"
                // gives "view" and "tCar" gives "table".
                assertEquals(name, name.startsWith("v") ? "view" : "table", c.getString(0));
            }
        }
        assertEquals("rejestr", ConfigRepo.getConfigValue("app_car_list_sort_field_name"));
        // Only the loopback prefix is checked, because the port is not fixed.
        assertTrue(ConfigRepo.getConfigValue("auth_api_url").startsWith("http://127.0.0.1:"));
        assertTrue(ZalacznikRepo.getZalacznikTypes().size() > 0);

        assertEquals(View.VISIBLE, main.findViewById(R.id.llLoginPanel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llMainButtons).getVisibility());

        View screen = main.getWindow().getDecorView().getRootView();
        System.out.println("Screen:\n" + TestEnv.texts(screen));
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out 0x0 view still gets
        // a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
