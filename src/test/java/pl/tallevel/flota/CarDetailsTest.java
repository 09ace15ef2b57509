/*
 * Robolectric tests that drive the vehicle-details screen against the stub servers from TestEnv.
 * Each test makes a new user, logs in, downloads the car list and opens one row's CarDetails
 * through the details helper. The first test checks the tab contents, the e-mail and fuel-card
 * intents, and the refresh after a wizard result. The second follows a photo from the camera
 * intent through PhotoActivity, covering save and upload, refusal by the server, and close without
 * saving.
 */
package pl.tallevel.flota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import app.repo.CarRepo;
import app.repo.ConfigRepo;
import pl.tallevel.flota.activities.CarDetails;
import pl.tallevel.flota.activities.ListaPojazdowActivity;
import pl.tallevel.flota.activities.MainActivity;
import pl.tallevel.flota.activities.PhotoActivity;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Car;
import pl.tallevel.flota.modules.liczniki.LicznikActivity;
import pl.tallevel.flota.modules.pojazd.KartaPalItemActivity;
import stubs.server.FleetStub;

/** Jobs 8 (vehicle details: tabs, e-mail, fuel card, refresh after a wizard) and 10 (vehicle photo). */
@RunWith(RobolectricTestRunner.class)
public class CarDetailsTest {

    /**
     * The highlight colour for insurance periods. The insurance check only asserts that it is not
     * applied.
     */
    private static final int PINK = Color.parseColor("#E91E63");

    /** Logs in, fetches the cars in the vehicle list and opens the details of the given row. */
    private static Object[] details(String user, int row) throws Exception {
        MainActivity main = TestEnv.loggedIn(user).get();
        // The list starts at zero items until the download button below fetches the stub fleet's
        // five cars.
        ListaPojazdowActivity list = VehicleListTest.open(main, R.id.btnListaPojazdow, ListaPojazdowActivity.class, "Ilość pozycji: 0");
        assertEquals("Ilość pozycji: 5", VehicleListTest.listed(() -> list.findViewById(R.id.btnPobierzNoweRez).performClick()));
        ListView lv = list.findViewById(R.id.lvReservations);
        // performItemClick needs a row view, a position and an id, so a fresh view is made from
        // the adapter for the chosen row.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, lv.getAdapter().getItemId(row));
        // Robolectric does not launch the started activity, so the intent is captured here and
        // CarDetails is built from it with setup, which runs the lifecycle through resume.
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Callers read slot 0 as the list, slot 1 as the intent that opened the details, and slot
        // 2 as CarDetails.
        return new Object[]{list, intent, Robolectric.buildActivity(CarDetails.class, intent).setup().get()};
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tab(CarDetails details, int position) {
        ((TabLayout) details.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Idling the main looper lets the tab switch and its fragment work finish before the test
        // reads the tab's views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsShowTheCarAndRefreshAfterAWizard() throws Exception {
        String user = TestEnv.newUser();
        // The odometer feature is granted so the add-odometer button later starts LicznikActivity.
        TestEnv.servers().auth().grantFeature(user, "app_feature_licznik");
        Object[] opened = details(user, 1);   // WA 23456, Toyota Corolla (car 102)
        ListaPojazdowActivity list = (ListaPojazdowActivity) opened[0];
        CarDetails details = (CarDetails) opened[2];
        // The expected e-mail is read from the stub's data for car 102, so the assertions follow
        // the fixture rather than a literal.
        String email = TestEnv.servers().fleet().car(102).get("prac_email").getAsString();

        // Vehicle and user, e-mail intent.
        assertEquals("Szczegóły pojazdu WA 23456", details.getTitle().toString());
        assertEquals("WA 23456 Toyota Corolla", text(details, R.id.labItemCarName));
        assertEquals(email, text(details, R.id.labItemUserEmail));
        details.findViewById(R.id.btnEmailUser).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        // The share goes through a chooser, and the real ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[]{email}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Service and insurance; not opened from reminders, so the OC ending in 10 days is not highlighted.
        tab(details, 1);
        assertEquals("SB1K93BE10E234567", text(details, R.id.labItemVIN));
        assertEquals("45000", text(details, R.id.labItemNastPrzegladKm));
        assertEquals("Toyota Kraków", text(details, R.id.labItemSerwisFirma));
        tab(details, 2);
        assertEquals("OC/2024/0102", text(details, R.id.labItemInsuranceNoOC));
        assertEquals("Warta", text(details, R.id.labItemInsuranceCompanyOC));
        assertEquals("-", text(details, R.id.labItemInsuranceNoNW));
        assertTrue(text(details, R.id.labItemInsurancePeriodOC).contains(" - "));
        // The colour is compared as an int, and any colour other than the highlight passes.
        assertTrue(PINK != ((TextView) details.findViewById(R.id.labItemInsurancePeriodOC)).getCurrentTextColor());

        // Fuel cards: row -> the card's limits.
        tab(details, 3);
        ListView cards = details.findViewById(R.id.lvKartaPal);
        assertEquals(1, cards.getAdapter().getCount());
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        Intent cardIntent = shadowOf(details).getNextStartedActivity();
        // The card screen is built from the intent captured after the row click, just as
        // CarDetails was.
        KartaPalItemActivity card = Robolectric.buildActivity(KartaPalItemActivity.class, cardIntent).setup().get();
        // endsWith lets the title carry other text before the card number.
        assertTrue(text(card, R.id.tvKartaPalTitle).endsWith("7005 9876 5432 0002"));
        assertEquals("4321", text(card, R.id.tvKartaPinItem));
        assertEquals("60", text(card, R.id.tvJednorazowyNP95));
        assertEquals("200", text(card, R.id.tvMiesiecznyLPG));
        assertEquals("0", text(card, R.id.tvTygodniowyLPG));
        assertEquals("2500", text(card, R.id.tvMiesiecznyPaliwa));

        // A wizard (odometer, feature granted) returns RESULT_OK: the tabs show the car as stored now,
        // CarDetails answers RESULT_OK and the list reloads.
        tab(details, 0);
        // The wizard itself is never run. Only its start intent is checked, and the stored car is
        // then changed directly through CarRepo.
        details.findViewById(R.id.btnAddLicz).performClick();
        Intent wizard = shadowOf(details).getNextStartedActivity();
        assertEquals(LicznikActivity.class.getName(), wizard.getComponent().getClassName());
        Car car = CarRepo.findCarByPojazdId(102);
        car.akt_stan_licz = 32100;
        car.prac_email = "nowy@example.pl";
        car.save();
        // Delivering RESULT_OK makes CarDetails handle the wizard result. The new odometer reading
        // and e-mail can only appear if the tab re-reads the stored car.
        shadowOf(details).receiveResult(wizard, Activity.RESULT_OK, null);
        assertEquals("32100", text(details, R.id.labItemStanLicz));
        assertEquals("nowy@example.pl", text(details, R.id.labItemUserEmail));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // The list receives the result CarDetails set and must reload, and it still shows the five
        // cars.
        assertEquals("Ilość pozycji: 5", VehicleListTest.listed(() ->
                shadowOf(list).receiveResult((Intent) opened[1], shadowOf(details).getResultCode(), null)));
    }

    @Test
    public void photoIsStoredAndSentOrRefused() throws Exception {
        CarDetails details = (CarDetails) details(TestEnv.newUser(), 2)[2];   // WB 34567 (car 103)
        // The permissions are granted before the menu click, so the camera intent is the next
        // started activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Menu camera -> the camera app writes the photo at the session's path -> PhotoActivity.
        shadowOf(details).clickMenuItem(R.id.action_take_picture);
        Intent camera = shadowOf(details).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        String path = AppSession.getInstance().getPhotoFilePath();
        // No camera app runs, so a real 40x30 JPEG is written at the session path. PhotoActivity
        // displays it, and the upload needs non-empty data.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(path));
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, null);
        Intent photoIntent = shadowOf(details).getNextStartedActivity();
        // CarDetails opens PhotoActivity with the car id as "link_id" and its attachment group as
        // "grupa".
        assertEquals(103, photoIntent.getIntExtra("link_id", 0));
        assertEquals("SA_POJA", photoIntent.getStringExtra("grupa"));

        // Saved (tZalacznik, chosen type) and sent to /zalacznik/addzalacznik.
        String title = "Zdjęcie " + System.nanoTime();
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, photoIntent).setup().get();
        ((Spinner) photo.findViewById(R.id.spinDocType)).setSelection(2);   // Dowód rejestracyjny
        ((EditText) photo.findViewById(R.id.ePhotoTitle)).setText(title);
        // Resetting first means the wait below can only see a toast raised by this click.
        ShadowToast.reset();
        photo.findViewById(R.id.btnSavePhoto).performClick();
        // The upload completes off the main thread, so the test polls until the success toast
        // appears instead of checking at once.
        TestEnv.waitFor(() -> ShadowToast.showedToast("Dodano załącznik"));
        assertTrue(photo.isFinishing());
        // Exactly one local row must match the source group, car, spinner-chosen type 2 and the
        // photo path.
        assertEquals(1, VehicleListTest.count("SELECT count(*) FROM tZalacznik WHERE zrodlo = 'SA_POJA' AND zrodlo_id = 103"
                + " AND typ_dok_id = 2 AND url = '" + path + "'"));
        List<FleetStub.Attachment> sent = TestEnv.servers().fleet().attachments();
        // Every attachment with another title is dropped, so the size check counts only this
        // test's upload.
        sent.removeIf(a -> !title.equals(a.tytul));
        assertEquals(1, sent.size());
        assertEquals(Integer.valueOf(103), sent.get(0).pojazdId);
        assertEquals("Dowód rejestracyjny", sent.get(0).opis);
        assertTrue(sent.get(0).data.length > 0);

        // The server refuses an unknown token: the error is shown and the screen stays.
        AppSession.getInstance().getUserData().flota_api_token = "Bearer nieznany";
        PhotoActivity refused = Robolectric.buildActivity(PhotoActivity.class, photoIntent).setup().get();
        refused.findViewById(R.id.btnSavePhoto).performClick();
        // The dialog found by the "401" text must also carry the "Błąd" title. The activity stays
        // open after the failure.
        assertTrue(TestEnv.waitForDialog("401").contains("Błąd"));
        assertFalse(refused.isFinishing());

        // Close leaves without saving.
        long stored = VehicleListTest.count("SELECT count(*) FROM tZalacznik");
        PhotoActivity closed = Robolectric.buildActivity(PhotoActivity.class, photoIntent).setup().get();
        closed.findViewById(R.id.btnClosePhoto).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(stored, VehicleListTest.count("SELECT count(*) FROM tZalacznik"));
        // Choosing type 2 in the spinner earlier left the stored photo-type setting at "0".
        assertEquals("0", ConfigRepo.getConfigValue(ConfigRepo.photoTypeKey));
    }
}
