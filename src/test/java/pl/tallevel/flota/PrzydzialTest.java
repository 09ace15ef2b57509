/*
 * Drives PrzydzialActivity, a paged wizard that issues a car (przy_rodzaj 0) or takes it back (1),
 * against the fleet server held by TestEnv. Tests save a tCar row from the server's vehicle with
 * car, start the wizard with wizard, and move on with next or jump through the drawer with toPage.
 * Every lookup goes through page, which first idles the main looper so pending fragment changes
 * and posted work have run. Activities the wizard starts are built by started, which pauses the
 * wizard, and the caller resumes it afterwards so the wizard shows what the child saved. The
 * static helpers are shared with OutboxTest.
 */
package pl.tallevel.flota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.repo.CarRepo;
import app.repo.PrzydzialRepo;
import app.repo.UszkodzenieRepo;
import pl.tallevel.flota.activities.CarDamageNoteActivity;
import pl.tallevel.flota.activities.DocPreviewActivity;
import pl.tallevel.flota.activities.PhotoActivity;
import pl.tallevel.flota.activities.WyposUwagiActivity;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.components.AutoCompleteTextViewLoader;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Car;
import pl.tallevel.flota.models.Przydzial;
import pl.tallevel.flota.models.Uszkodzenie;
import pl.tallevel.flota.modules.przydzialy.PrzydzialActivity;
import pl.tallevel.flota.modules.przydzialy.PrzydzialController;
import stubs.server.FleetStub;

/** Jobs 14 and 15: the vehicle issue and return wizard against the fleet stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrzydzialTest {

    @Test
    public void issueWithDriverEquipmentDamageAttachmentAndPreviewIsSent() throws Exception {
        TestEnv.useStubs();
        TestEnv.loggedIn();
        Car car = car(103);
        // The odometer is raised by 150 so the send can be seen updating both the server's car and
        // the local one.
        int odometer = car.akt_stan_licz + 150;
        ActivityController<PrzydzialActivity> w = wizard(car, 0);
        PrzydzialActivity a = w.get();

        // 1. date, time, odometer (pre-filled from the car), fuel (long-press gives 100)
        assertEquals(String.valueOf(car.akt_stan_licz), text(a, R.id.eStanLicznika));
        firstPage(a, odometer);

        // 2. driver from the server's list: type a surname, take the suggestion
        AutoCompleteTextViewLoader ac = page(a).findViewById(R.id.pracAutoComplete);
        // Suggestions arrive asynchronously once the text is typed. If the popup is not up, it is
        // opened, and committing completion 0 takes the first suggestion. The toast confirms the
        // pick, and the later check expects prac_id 2.
        ac.requestFocus();
        ac.setText("Now");
        TestEnv.waitFor(() -> ac.getAdapter().getCount() > 0);
        if (!ac.isPopupShowing()) ac.showDropDown();
        idle();
        ac.onCommitCompletion(new CompletionInfo(0, 0, null));
        assertEquals("Nowak Anna", ShadowToast.getTextOfLatestToast());
        next(a);

        // 3. equipment from /pojwypos/wyposlist: tick the first row, note through WyposUwagiActivity
        ViewGroup list = page(a).findViewById(R.id.lsWyposazenie);
        TestEnv.waitFor(() -> list.getChildCount() > 0);
        int rows = list.getChildCount();
        // The first row is ticked and its notes opened. After the note activity saves and the
        // wizard resumes, the row shows the note and keeps its tick.
        list.getChildAt(0).findViewById(R.id.chckItemWartosc).performClick();
        list.getChildAt(0).findViewById(R.id.btnEditNotes).performClick();
        WyposUwagiActivity notes = started(w, WyposUwagiActivity.class);
        assertEquals("Apteczka", ((TextView) notes.findViewById(R.id.labWyposNazwa)).getText().toString());
        ((EditText) notes.findViewById(R.id.eWyposUwagi)).setText("Niepełna");
        notes.findViewById(R.id.btnUwagiSave).performClick();
        w.resume();
        assertEquals("Niepełna", ((TextView) list.getChildAt(0).findViewById(R.id.tvItemUwagi)).getText().toString());
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.chckItemWartosc)).isChecked());
        next(a);

        // 4. damages: long-press adds a point, a tap on it edits it, a second point is deleted
        View tab = page(a).findViewById(android.R.id.tabcontent);
        ImageView img = tab.findViewById(R.id.imgCarImage);
        // A point is added at (60,40), and a tap at (62,41) opens that point and rewrites its
        // note. A second point added at (160,40) is then tapped and deleted, so exactly one point
        // remains, with the edited note and side LEWY_BOK.
        damage(w, img, 60, 40, true, "Rysa");
        damage(w, img, 62, 41, false, "Rysa na drzwiach");
        damage(w, img, 160, 40, true, "Do usunięcia");
        touch(img, 160, 40).performClick();
        started(w, CarDamageNoteActivity.class).findViewById(R.id.btnDeleteNote).performClick();
        w.resume();
        List<Uszkodzenie> damages = UszkodzenieRepo.findUszkodzeniaBySource(przydzial().getId(), PrzydzialController.ZALACZNIKI_GROUP);
        assertEquals(1, damages.size());
        assertEquals("Rysa na drzwiach", damages.get(0).uwagi);
        assertEquals("LEWY_BOK", damages.get(0).strona);
        // The damage page's Next button sits inside the tab content, so it is clicked there
        // instead of through next.
        tab.findViewById(R.id.btnNextForm).performClick();
        idle();

        // 5. attachment: camera, then PhotoActivity saves it into the group
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page(a).findViewById(R.id.btnAddAttachment).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        // A few bytes are written to the photo path the session holds, so PhotoActivity finds a
        // file. RESULT_OK is then delivered for the camera request.
        try (FileOutputStream out = new FileOutputStream(new File(AppSession.getInstance().getPhotoFilePath()))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        started(w, PhotoActivity.class).findViewById(R.id.btnSavePhoto).performClick();
        w.resume();
        assertEquals(1, ((GridView) page(a).findViewById(R.id.gvZalaczniki)).getCount());
        next(a);

        // 6. remarks
        ((TextView) page(a).findViewById(R.id.eUwagi)).setText("Czysty");
        next(a);

        // 7. protocol preview: a buffered job, then DocPreviewActivity with its url
        ListView docs = page(a).findViewById(R.id.lvDocumentList);
        // Opening the first document buffers a job on the server and starts DocPreviewActivity
        // with a url that ends in the buffer id. The number after '=' identifies the job. That job
        // already holds the damage but is not committed, and the local record still exists.
        docs.performItemClick(null, 0, 0);
        TestEnv.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent preview = shadowOf(a).getNextStartedActivity();
        String url = preview.getStringExtra("url");
        assertTrue(url, url.startsWith(TestEnv.servers().fleetUrl() + "/document/protokol?bufor_id="));
        DocPreviewActivity doc = Robolectric.buildActivity(DocPreviewActivity.class, preview).setup().get();
        assertEquals(url, shadowOf((WebView) doc.findViewById(R.id.docPreview)).getLastLoadedUrl());
        FleetStub.Job buffered = TestEnv.servers().fleet().job(Integer.parseInt(url.substring(url.indexOf('=') + 1)));
        assertEquals(1, buffered.damages.size());
        assertFalse(buffered.committed);
        assertTrue(przydzial() != null);
        next(a);

        // 8. send: insert, attachment, damage, equipment, commit; the car gets the new user and odometer
        page(a).findViewById(R.id.btnSendToServer).performClick();
        // Confirming the success alert makes the wizard finish with RESULT_OK.
        TestEnv.waitForDialog("Wysłano");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // The committed job carries one attachment in the group, one damage and one equipment
        // entry per row shown. The ticked row is sent as "T" with its note, and the remark is in
        // wy_uwagi.
        FleetStub.Job job = lastJob();
        assertTrue(job.committed);
        assertEquals(1, job.attachments.size());
        assertEquals(PrzydzialController.ZALACZNIKI_GROUP, job.attachments.get(0).grupa);
        assertEquals(1, job.damages.size());
        assertEquals(rows, job.equipment.size());
        JsonObject first = job.equipment.get(0).getAsJsonObject();
        assertEquals("T", first.get("wartosc").getAsString());
        assertEquals("Niepełna", first.get("opis").getAsString());
        assertEquals("Czysty", job.data.get("wy_uwagi").getAsString());
        JsonObject served = TestEnv.servers().fleet().car(103);
        assertEquals("Nowak", served.get("prac_nazwisko").getAsString());
        assertEquals(odometer, served.get("akt_stan_licz").getAsInt());
        // The local car gets the new driver and odometer, and the wizard's record is gone after
        // the send.
        Car local = CarRepo.findCarByPojazdId(103);
        assertEquals("Nowak", local.prac_nazwisko);
        assertEquals(Integer.valueOf(2), local.prac_id);
        assertEquals(Integer.valueOf(odometer), local.akt_stan_licz);
        assertNull(przydzial());
    }

    @Test
    public void returnShowsTheDriverReadOnlyAndUpdatesTheOdometer() throws Exception {
        TestEnv.useStubs();
        TestEnv.loggedIn();
        Car car = car(104);
        int odometer = car.akt_stan_licz + 40;
        PrzydzialActivity a = wizard(car, 1).get();
        firstPage(a, odometer);

        AutoCompleteTextViewLoader ac = page(a).findViewById(R.id.pracAutoComplete);
        // In a return, the field shows the car's current driver, and neither it nor manual entry
        // can be edited.
        assertEquals(car.prac_nazwisko + " " + car.prac_imie, ac.getText().toString());
        assertFalse(ac.isFocusable());
        assertFalse(page(a).findViewById(R.id.rbUserByHand).isEnabled());
        assertFalse(page(a).findViewById(R.id.eNazwisko).isFocusable());

        // The drawer jumps straight to the send page, since page 1 has already been accepted.
        toPage(a, 7);
        page(a).findViewById(R.id.btnSendToServer).performClick();
        TestEnv.waitForDialog("Wysłano");
        assertEquals(1, lastJob().data.get("przy_rodzaj").getAsInt());
        assertEquals(car.prac_nazwisko, lastJob().data.get("nazwisko").getAsString());
        assertEquals(odometer, TestEnv.servers().fleet().car(104).get("akt_stan_licz").getAsInt());
        assertEquals(Integer.valueOf(odometer), CarRepo.findCarByPojazdId(104).akt_stan_licz);
        // After the return, the local car has no driver.
        assertNull(CarRepo.findCarByPojazdId(104).prac_nazwisko);
    }

    /** The refusals the send rests on: page 1 checks, then validateAllData's date and driver checks at Send. */
    @Test
    public void wizardRefusesMissingDateOdometerFuelAndDriver() throws Exception {
        TestEnv.useStubs();
        TestEnv.loggedIn();
        PrzydzialActivity a = wizard(car(105), 0).get();
        // The job count is kept so the end can show that no refusal sent anything.
        int jobs = TestEnv.servers().fleet().jobs().size();

        // Send is refused before page 1 is filled in, on the date check.
        toPage(a, 7);
        page(a).findViewById(R.id.btnSendToServer).performClick();
        TestEnv.waitForDialog("Uzupełnij datę wydania");

        toPage(a, 0);
        // Page 1 checks date, then odometer, then fuel. 150 is refused and 50 is accepted, which
        // moves the wizard to position 1.
        next(a);
        TestEnv.waitForDialog("Podaj datę wydania");
        page(a).findViewById(R.id.btnDataAktualna).performClick();
        page(a).findViewById(R.id.btnGodzAktualna).performClick();
        ((EditText) page(a).findViewById(R.id.eStanLicznika)).setText("");
        next(a);
        TestEnv.waitForDialog("Podaj stan licznika przy wydaniu");
        ((EditText) page(a).findViewById(R.id.eStanLicznika)).setText("1000");
        ((EditText) page(a).findViewById(R.id.eStanPaliwa)).setText("150");
        next(a);
        TestEnv.waitForDialog("Nieprawidłowy stan paliwa przy wydaniu");
        ((EditText) page(a).findViewById(R.id.eStanPaliwa)).setText("50");
        next(a);
        assertEquals(1, a.getCurrentPosition());

        // With a surname typed by hand and the equipment page loaded, Send is still refused with
        // the driver message, and the job count is unchanged.
        page(a).findViewById(R.id.rbUserByHand).performClick();
        ((EditText) page(a).findViewById(R.id.eNazwisko)).setText("Zieliński");
        next(a);
        // the equipment page loads first, so its progress dialogs don't cover the alert awaited below
        ViewGroup equipment = page(a).findViewById(R.id.lsWyposazenie);
        TestEnv.waitFor(() -> equipment.getChildCount() > 0);
        toPage(a, 7);
        page(a).findViewById(R.id.btnSendToServer).performClick();
        TestEnv.waitForDialog("Uzupełnij użytkownika pojazdu");
        assertEquals(jobs, TestEnv.servers().fleet().jobs().size());
    }

    // ---- helpers shared with OutboxTest ----

    /** The tCar row a car fetch leaves for the stand-in's vehicle. */
    static Car car(int pojazdId) {
        // Copies the server's vehicle into a new saved Car so the wizard and repositories find a
        // local row. Driver fields go through str, and prac_id is read as an int only when str
        // finds a value, so a JSON null or a missing key leaves it null.
        JsonObject j = TestEnv.servers().fleet().car(pojazdId);
        Car c = new Car();
        c.pojazd_id = pojazdId;
        c.rejestr = j.get("rejestr").getAsString();
        c.marka = j.get("marka").getAsString();
        c.akt_stan_licz = j.get("akt_stan_licz").getAsInt();
        c.prac_id = str(j.get("prac_id")) == null ? null : j.get("prac_id").getAsInt();
        c.prac_nazwisko = str(j.get("prac_nazwisko"));
        c.prac_imie = str(j.get("prac_imie"));
        c.prac_nr_prac = str(j.get("prac_nr_prac"));
        c.save();
        return c;
    }

    private static String str(JsonElement e) {
        // A missing key and a JSON null both give null. Anything else gives its string form.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** PrzydzialActivity started with the extras CarDetailsUserFragment passes (btnChangeUser 0, btnReturnCar 1). */
    static ActivityController<PrzydzialActivity> wizard(Car car, int rodzaj) {
        // An issue passes the current odometer as wy_licznik. A return passes it as zd_licznik,
        // together with the current driver's fields that the return page displays read-only.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PrzydzialActivity.class);
        i.putExtra("pojazd_id", car.pojazd_id);
        i.putExtra("rejestr", car.rejestr);
        i.putExtra("marka", car.marka);
        i.putExtra("przy_rodzaj", rodzaj);
        if (rodzaj == 0) {
            i.putExtra("wy_licznik", car.akt_stan_licz);
        } else {
            i.putExtra("zd_licznik", car.akt_stan_licz);
            i.putExtra("prac_id", car.prac_id);
            i.putExtra("nr_prac", car.prac_nr_prac);
            i.putExtra("nazwisko", car.prac_nazwisko);
            i.putExtra("imie", car.prac_imie);
        }
        // Idling after setup lets the first page attach before any helper looks for it.
        ActivityController<PrzydzialActivity> w = Robolectric.buildActivity(PrzydzialActivity.class, i).setup();
        idle();
        return w;
    }

    /** Page 1: today, now, the odometer, fuel 100 by long-press; then Next. */
    static void firstPage(PrzydzialActivity a, int odometer) {
        // The two buttons fill in today's date and the current time, and a long-press sets the
        // fuel to 100.
        page(a).findViewById(R.id.btnDataAktualna).performClick();
        page(a).findViewById(R.id.btnGodzAktualna).performClick();
        ((EditText) page(a).findViewById(R.id.eStanLicznika)).setText(String.valueOf(odometer));
        page(a).findViewById(R.id.eStanPaliwa).performLongClick();
        assertEquals("100", text(a, R.id.eStanPaliwa));
        next(a);
        // Position 1 shows that page 1 accepted its input.
        assertEquals(1, a.getCurrentPosition());
    }

    static View page(PrzydzialActivity a) {
        idle();
        // The fragment in frame_container is the page on show. Idling first commits any pending
        // page change.
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    static String text(PrzydzialActivity a, int id) {
        return ((TextView) page(a).findViewById(id)).getText().toString();
    }

    static void next(PrzydzialActivity a) {
        page(a).findViewById(R.id.btnNextForm).performClick();
        idle();
    }

    /** A page picked in the drawer. */
    static void toPage(PrzydzialActivity a, int position) {
        ListView drawer = a.findViewById(R.id.list_slidermenu);
        // The position is passed as the item id too, and idling lets the page swap finish.
        drawer.performItemClick(null, position, position);
        idle();
    }

    /** The wizard's own record, or null once sent. */
    static Przydzial przydzial() {
        List<Przydzial> all = PrzydzialRepo.getAllPrzydzials();
        return all.isEmpty() ? null : all.get(0);
    }

    static FleetStub.Job lastJob() {
        List<FleetStub.Job> jobs = TestEnv.servers().fleet().jobs();
        // With no jobs this throws an index error, so it is only called after a send.
        return jobs.get(jobs.size() - 1);
    }

    /** The activity the wizard just started, built from its intent while the wizard is paused. */
    static <T extends Activity> T started(ActivityController<PrzydzialActivity> w, Class<T> cls) {
        // The next started intent must target cls. The wizard is paused as if covered, and the
        // caller must resume it after the child finishes.
        Intent next = shadowOf(w.get()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        w.pause();
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Puts the finger down at x,y on the car picture (the fragment keeps the position), then lifts it off. */
    private static View touch(View img, int x, int y) {
        // DOWN puts the position on record, and CANCEL ends the gesture without a tap. The
        // caller's performClick or performLongClick then decides between editing and adding.
        long t = SystemClock.uptimeMillis();
        img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        img.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, x, y, 0));
        return img;
    }

    /** A long-press adds a point, a tap opens the nearest; the note is saved in CarDamageNoteActivity. */
    private static void damage(ActivityController<PrzydzialActivity> w, View img, int x, int y, boolean add, String note) {
        if (add) touch(img, x, y).performLongClick();
        else touch(img, x, y).performClick();
        CarDamageNoteActivity n = started(w, CarDamageNoteActivity.class);
        // The delete button is hidden for a new point and shown for an existing one.
        assertEquals(add ? View.GONE : View.VISIBLE, n.findViewById(R.id.btnDeleteNote).getVisibility());
        ((EditText) n.findViewById(R.id.eNotatkaUwagi)).setText(note);
        n.findViewById(R.id.btnNoteSave).performClick();
        // Saving closes the note activity, and resuming the wizard reloads its damages.
        assertTrue(n.isFinishing());
        w.resume();
    }

    static void idle() {
        // Runs every task now due on the main looper, so UI work posted by a click is done before
        // the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
