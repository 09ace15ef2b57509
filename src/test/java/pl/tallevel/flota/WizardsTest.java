/*
 * Robolectric tests that drive the app's report wizards the way a user would: pressing buttons,
 * filling text fields and spinners, and answering each alert with its positive button. They then
 * check the jobs recorded by the fleet stub and what is left in the local SQLite tables. Each test
 * starts with TestEnv.useStubs and a login. A wizard is either reached from car 101's details
 * screen or built directly from an Intent carrying car extras. The helpers share the main looper:
 * press and ok idle it after every click, so posted work and dialogs appear before the next step,
 * while set and pick only change a view and rely on the next press to idle.
 */
package pl.tallevel.flota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.activeandroid.Cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import app.repo.CarRepo;
import pl.tallevel.flota.activities.CarDetails;
import pl.tallevel.flota.activities.ListaPojazdowActivity;
import pl.tallevel.flota.activities.PhotoActivity;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.modules.autoryz.AutoryzActivity;
import pl.tallevel.flota.modules.common.WizardActivity;
import pl.tallevel.flota.modules.liczniki.LicznikActivity;
import pl.tallevel.flota.modules.szkody.SzkodaActivity;
import pl.tallevel.flota.modules.zalaczniki.ZalacznikiGridFragment;
import stubs.server.FleetStub;

/** Jobs 11-13: the purchase gate on CarDetails, the odometer, damage and service report wizards and their attachments page. */
@RunWith(RobolectricTestRunner.class)
public class WizardsTest {

    @Test
    public void withoutFeaturesTheCarDetailsButtonsAnswerOnOrder() throws Exception {
        TestEnv.useStubs();
        TestEnv.loggedIn();
        CarDetails details = carDetails();
        // Each of the three buttons must answer with the same on-order dialog, closed with OK; the
        // assertion after the loop checks that none of them queued an activity.
        for (int button : new int[]{R.id.btnAddLicz, R.id.btnAddSzkod, R.id.btnAddZgloszSerw}) {
            press(details, button);
            TestEnv.waitForDialog("Funkcja dostępna na zamówienie");
            ok();
        }
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void odometerReadingFromCarDetailsIsCheckedAndSent() throws Exception {
        TestEnv.useStubs();
        String user = TestEnv.newUser();
        // Granting the odometer feature to this fresh user is what should let btnAddLicz start
        // LicznikActivity for a result instead of showing the on-order dialog.
        TestEnv.servers().auth().grantFeature(user, "app_feature_licznik");
        TestEnv.loggedIn(user);
        CarDetails details = carDetails();
        press(details, R.id.btnAddLicz);
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(LicznikActivity.class.getName(), started.intent.getComponent().getClassName());

        // The wizard is built from the very Intent that CarDetails started, so it gets the extras
        // CarDetails chose rather than those from the extras helper.
        ActivityController<LicznikActivity> wiz = Robolectric.buildActivity(LicznikActivity.class, started.intent).setup();
        // the date and time pickers outlive a rotation
        press(wiz.get(), R.id.btnDatePicker);
        // recreate() destroys and rebuilds the activity as a rotation does, so each press must go
        // to the instance that recreate returns; the old one is gone.
        press(wiz.recreate().get(), R.id.btnTimePicker);
        // From here on, a is the instance after the second recreation, and every later step must
        // use it.
        LicznikActivity a = wiz.recreate().get();
        // The registration comes from car 101 through CarDetails; the extras helper would have
        // given WA 23456.
        assertEquals("WA 12345", text(a, R.id.eRejestr));
        // The first Next must complain that no date is given. The fills then plant one error at a
        // time: the impossible 2024-02-30 gives the bad-date message, and today's date with hour
        // 25 gives the bad-time message. Today's time with a reading of 0 gives the
        // missing-reading message, and 46000 finally passes.
        checkFieldByField(a, new String[]{"Podaj datę", "Nieprawidłowa data", "Nieprawidłowa godzina", "Podaj stan licznika"},
                () -> set(a, R.id.eData, "2024-02-30"),
                () -> { press(a, R.id.btnDataAktualna); set(a, R.id.eGodz, "25:10"); },
                () -> { press(a, R.id.btnGodzAktualna); set(a, R.id.eStanLicznika, "0"); },
                () -> set(a, R.id.eStanLicznika, "46000"));

        // The send is made from the wizard's next page; only after the Wysłano dialog is confirmed
        // must the activity finish with RESULT_OK.
        press(a, R.id.btnSendToServer);
        TestEnv.waitForDialog("Wysłano");
        ok();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The stub must hold a committed licznik job, car 101's current reading on the server must
        // now be 46000, and no tLicznik row may remain.
        FleetStub.Job job = lastJob("licznik");
        assertTrue(job.committed);
        assertEquals(46000, TestEnv.servers().fleet().car(101).get("akt_stan_licz").getAsInt());
        assertEquals(0, count("tLicznik"));
    }

    @Test
    public void refusedOdometerSendShowsTheErrorAndKeepsTheReading() throws Exception {
        TestEnv.useStubs();
        TestEnv.loggedIn();
        // Car id 999 is expected to be refused by the stub with a 404, shown in a dialog that also
        // contains Błąd.
        LicznikActivity a = Robolectric.buildActivity(LicznikActivity.class, extras(LicznikActivity.class, 999)).setup().get();
        press(a, R.id.btnDataAktualna);
        press(a, R.id.btnGodzAktualna);
        set(a, R.id.eStanLicznika, "1200");
        press(a, R.id.btnNextForm);
        press(a, R.id.btnSendToServer);
        assertTrue(TestEnv.waitForDialog("404").contains("Błąd"));
        ok();
        // After a refused send the wizard stays open and its reading stays as one tLicznik row, so
        // the user can try again.
        assertFalse(a.isFinishing());
        assertEquals(1, count("tLicznik"));
    }

    @Test
    public void damageReportIsCheckedFieldByFieldAndSentWithItsPhoto() throws Exception {
        TestEnv.useStubs();
        TestEnv.loggedIn();
        ActivityController<SzkodaActivity> wiz = Robolectric.buildActivity(SzkodaActivity.class, extras(SzkodaActivity.class, 102)).setup();
        SzkodaActivity a = wiz.get();
        // The reporter's name arrives through the extras; the loop below blanks it along with the
        // date, phone and e-mail, so that the check on each of them is reached.
        assertEquals("Nowak Anna", text(a, R.id.eZgloNazwiskoImie));
        for (int id : new int[]{R.id.eSzkodaData, R.id.eZgloNazwiskoImie, R.id.eZgloTelefon, R.id.eZgloEmail}) set(a, id, "");
        // There are twelve messages for twelve fills, in the order the form validates. Spinners
        // start at position 0, which must count as unanswered, since the second message asks for
        // the damage kind.
        checkFieldByField(a, new String[]{"Podaj datę szkody", "Podaj rodzaj szkody", "Podaj nazwisko i imię zgłaszającego",
                        "Podaj telefon zgłaszającego", "Podaj e-mail zgłaszającego", "Podaj stan licznika", "Podaj miejsce powstania szkody",
                        "Podaj przyczynę szkody", "Podaj opis szkody", "Podaj czy była policja", "Podaj czy pojazd był holowany",
                        "Podaj czy pojazd niejezdny"},
                () -> press(a, R.id.btnSzkodaDataAktualna),
                () -> pick(a, R.id.spinSzkodaRodzaj, 1),
                () -> set(a, R.id.eZgloNazwiskoImie, "Nowak Anna"),
                () -> set(a, R.id.eZgloTelefon, "600100202"),
                () -> set(a, R.id.eZgloEmail, "anna.nowak@example.pl"),
                () -> set(a, R.id.eStanLicznika, "31900"),
                () -> set(a, R.id.eSzkodaMiejsce, "Kraków, ul. Długa"),
                () -> set(a, R.id.eSzkodaPrzyczyna, "Kolizja"),
                () -> set(a, R.id.eSzkodaOpis, "Wgnieciony zderzak"),
                () -> pick(a, R.id.spinSzkodaCzyBylaPolicja, 2),
                () -> pick(a, R.id.spinSzkodaCzyHolowany, 2),
                () -> pick(a, R.id.spinSzkodaCzyPojazdNiejezdny, 2));

        // attachments page: add, preview, delete, add again
        assertEquals(View.VISIBLE, a.findViewById(R.id.labInfoNoListEmpty).getVisibility());
        File first = takePhoto(wiz);
        GridView grid = a.findViewById(R.id.gvZalaczniki);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.labInfoNoListEmpty).getVisibility());
        long id = grid.getAdapter().getItemId(0);
        grid.performItemClick(null, 0, id);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        // Context item 1 is expected to delete the attachment: the grid row, the file on disk and
        // the tZalacznik record must all go.
        contextItem(a, 1, new AdapterView.AdapterContextMenuInfo(null, 0, id));
        assertEquals(0, grid.getAdapter().getCount());
        assertFalse(first.exists());
        assertEquals(0, count("tZalacznik"));
        // A second photo is taken, so the send should carry exactly one attachment.
        File photo = takePhoto(wiz);
        assertEquals(1, grid.getAdapter().getCount());

        press(a, R.id.btnNextForm);
        sendAndExpectSent(a);
        FleetStub.Job job = lastJob("szkoda");
        assertTrue(job.committed);
        // The job must carry the form's cause and its one photo filed under group SA_SZKODY.
        // Afterwards the local draft row, its attachment row and the photo file are all removed.
        assertEquals("Kolizja", job.data.get("szkoda_przyczyna").getAsString());
        assertEquals(1, job.attachments.size());
        assertEquals("SA_SZKODY", job.attachments.get(0).grupa);
        assertEquals(0, count("tSzkoda"));
        assertEquals(0, count("tZalacznik"));
        assertFalse(photo.exists());
    }

    @Test
    public void serviceReportIsCheckedAndSentWithItsPhoto() throws Exception {
        TestEnv.useStubs();
        TestEnv.loggedIn();
        ActivityController<AutoryzActivity> wiz = Robolectric.buildActivity(AutoryzActivity.class, extras(AutoryzActivity.class, 103)).setup();
        AutoryzActivity a = wiz.get();
        set(a, R.id.eDataZglosz, "");
        set(a, R.id.eZgloszTelefon, "");
        // Six messages in validation order. Spinner position 3 is expected to reach the server as
        // zglosz_rodzaj_id 1, so the id sent is not the spinner position.
        checkFieldByField(a, new String[]{"Podaj rodzaj zgłoszenia", "Podaj datę zgłoszenia", "Podaj stan licznika",
                        "Podaj telefon zgłaszającego", "Podaj zakres", "Podaj uwagi"},
                () -> pick(a, R.id.spinAutoryzRodzaj, 3),
                () -> press(a, R.id.btnDataAktualna),
                () -> set(a, R.id.eStanLicznika, "89600"),
                () -> set(a, R.id.eZgloszTelefon, "600100209"),
                () -> set(a, R.id.eZgloszZakres, "Wymiana klocków"),
                () -> set(a, R.id.eZgloszUwagi, "Piszczą hamulce"));

        takePhoto(wiz);
        press(a, R.id.btnNextForm);
        sendAndExpectSent(a);
        FleetStub.Job job = lastJob("autoryz");
        assertTrue(job.committed);
        assertEquals(1, job.data.get("zglosz_rodzaj_id").getAsInt());
        assertEquals(1, job.attachments.size());
        // Service reports file their photo under group SA_AUTO, where damage reports use
        // SA_SZKODY.
        assertEquals("SA_AUTO", job.attachments.get(0).grupa);
        assertEquals(0, count("tAutoryzacja"));
        assertEquals(0, count("tZalacznik"));
    }

    /** Logged in: fetches the cars on the vehicle list and opens car 101's details as its row does. */
    private static CarDetails carDetails() {
        ListaPojazdowActivity list = Robolectric.buildActivity(ListaPojazdowActivity.class).setup().get();
        // The list has no rows until this fetch; the wait polls until the adapter shows exactly
        // five cars.
        press(list, R.id.btnPobierzNoweRez);
        ListView rows = list.findViewById(R.id.lvReservations);
        TestEnv.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
        // openDetails gets the local row id of the car whose server id is 101, and the Intent it
        // starts is replayed to build CarDetails.
        list.openDetails(CarRepo.findCarByPojazdId(101).getId());
        CarDetails details = Robolectric.buildActivity(CarDetails.class, shadowOf(list).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Storage permissions are granted once the details screen is up, before any wizard is
        // opened from it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return details;
    }

    /** The extras CarDetailsUserFragment passes for the seeded car. */
    private static Intent extras(Class<? extends Activity> wizard, int pojazdId) {
        // pojazdId selects the car the report is for; the other extras fill the wizard's car and
        // reporter fields.
        return new Intent(RuntimeEnvironment.getApplication(), wizard).putExtra("pojazd_id", pojazdId)
                .putExtra("rejestr", "WA 23456").putExtra("marka", "Toyota Corolla").putExtra("nazwisko_imie", "Nowak Anna")
                .putExtra("email", "anna.nowak@example.pl").putExtra("telefon", "600100202");
    }

    /** Presses Next once per message, expecting that message, then fills the field; the last press moves on. */
    private static void checkFieldByField(Activity a, String[] messages, Runnable... fills) {
        // messages and fills are paired by index, so fills needs at least messages.length entries;
        // any extra fills never run.
        for (int i = 0; i < messages.length; i++) {
            press(a, R.id.btnNextForm);
            TestEnv.waitForDialog(messages[i]);
            ok();
            fills[i].run();
        }
        // This press must pass every check and move the wizard to its next page.
        press(a, R.id.btnNextForm);
    }

    /** The attachments page's add button, the camera's result (a JPEG at the session path) and PhotoActivity's save. */
    private static File takePhoto(ActivityController<? extends WizardActivity> wiz) throws Exception {
        WizardActivity a = wiz.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        press(a, R.id.btnAddAttachment);
        // The add button must have started the camera for a result. The test then plays the
        // camera's part by writing a 40x30 JPEG at the path the session holds.
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File file = new File(AppSession.getInstance().getPhotoFilePath());
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // Pausing before the result arrives and resuming after PhotoActivity finishes mirrors the
        // wizard going to the background while the camera and photo screens are open.
        wiz.pause();
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The camera result must lead the wizard to start PhotoActivity, and pressing save there
        // must finish that activity.
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        press(photo, R.id.btnSavePhoto);
        assertTrue(photo.isFinishing());
        wiz.resume();
        // Idling after resume lets the attachments page refresh before the caller counts grid
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    /**
     * The shared send step of the damage and service tests; unlike the odometer test, it does not
     * check the result code.
     */
    private static void sendAndExpectSent(Activity a) {
        press(a, R.id.btnSendToServer);
        TestEnv.waitForDialog("Wysłano");
        ok();
        assertTrue(a.isFinishing());
    }

    private static void contextItem(WizardActivity a, int itemId, ContextMenu.ContextMenuInfo info) {
        // Calls the fragment's handler directly with a RoboMenuItem whose getMenuInfo is
        // overridden, since no long press builds a real menu here; info carries the grid position
        // and id.
        ZalacznikiGridFragment page = (ZalacznikiGridFragment) a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        page.onContextItemSelected(new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
    }

    private static FleetStub.Job lastJob(String kind) {
        List<FleetStub.Job> jobs = TestEnv.servers().fleet().jobs();
        // Scans from the end, so the newest job of that kind is returned when several were sent.
        for (int i = jobs.size() - 1; i >= 0; i--) if (jobs.get(i).kind.equals(kind)) return jobs.get(i);
        throw new AssertionError("no " + kind + " job");
    }

    private static void press(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void set(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static void pick(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int count(String table) {
        // count(*) always yields one row, so an empty table gives 0. The table name is pasted into
        // the SQL, so only the fixed names used in this class are passed.
        try (Cursor c = Cache.openDatabase().rawQuery("SELECT count(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
