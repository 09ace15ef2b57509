/*
 * Covers four smaller screens. The info screen shows the contact saved by the first sync and
 * starts mail, call and SMS intents from it. The mileage log lists saved Licznik rows, vehicle
 * search checks its input and then the service, and the debug screen offers employee suggestions
 * and a button that adds test assignments. Data is seeded either by a full login or by saving
 * ActiveAndroid models directly. Each activity is built after seeding because it reads that data
 * during setup, and started intents are read from Robolectric's shadow rather than launched.
 */
package pl.tallevel.flota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

import app.repo.KontaktRepo;
import app.repo.PrzydzialRepo;
import pl.tallevel.flota.activities.CarSearchActivity;
import pl.tallevel.flota.activities.DebugActivity;
import pl.tallevel.flota.activities.EppActivity;
import pl.tallevel.flota.activities.MainActivity;
import pl.tallevel.flota.components.AutoCompleteTextViewLoader;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Kontakt;
import pl.tallevel.flota.models.Licznik;
import pl.tallevel.flota.models.Pracownik;
import pl.tallevel.flota.modules.informacje.InformacjeActivity;

/** Jobs 17-20: fleet-manager contact, mileage log, vehicle search, debug screen. */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {

    @Test
    public void contactFromTheFirstSyncIsShownAndReachable() throws Exception {
        TestEnv.loggedIn();
        assertEquals(1, KontaktRepo.getAllKontakts().size());
        Activity info = Robolectric.buildActivity(InformacjeActivity.class).setup().get();
        // TestEnv.texts gathers the text under the container, so one contains-check covers every
        // contact field.
        String shown = TestEnv.texts(info.findViewById(R.id.frame_container));
        assertTrue(shown, shown.contains("Zielińska") && shown.contains("Ewa") && shown.contains("flota@example.pl")
                && shown.contains("+48600700800") && shown.contains("Kontakt do Fleet Managera"));

        info.findViewById(R.id.btnEmail).performClick();
        // Email goes through a chooser, so the SEND intent and its recipient are read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"flota@example.pl"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        info.findViewById(R.id.btnCall).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The same number is passed as a tel: URI for ACTION_CALL and as the "address" extra of
        // the SMS VIEW intent.
        assertEquals("tel:+48600700800", call.getDataString());

        info.findViewById(R.id.btnSms).performClick();
        Intent sms = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("+48600700800", sms.getStringExtra("address"));

        info.findViewById(R.id.btnClose).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void contactWithoutPhoneOrAddressAlertsInsteadOfStarting() {
        TestEnv.useStubs();
        // The contact has an empty email and a whitespace phone, so each button must show an alert
        // instead of an intent. The null at the end proves that none was started.
        Kontakt k = new Kontakt();
        k.fm_nazwisko = "Zielińska";
        k.fm_email = "";
        k.fm_telefon_kom = " ";
        k.save();
        Activity info = Robolectric.buildActivity(InformacjeActivity.class).setup().get();
        info.findViewById(R.id.btnCall).performClick();
        TestEnv.waitForDialog("Brak numeru telefonu");
        info.findViewById(R.id.btnSms).performClick();
        TestEnv.waitForDialog("Brak numeru telefonu użytkownika pojazdu");
        info.findViewById(R.id.btnEmail).performClick();
        TestEnv.waitForDialog("Brak adresu e-mail");
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void mileageLogListsTheHeldReadingsNewestFirst() {
        TestEnv.useStubs();
        Activity epp = Robolectric.buildActivity(EppActivity.class).setup().get();
        // With no readings saved, the empty label is shown.
        assertEquals(View.VISIBLE, epp.findViewById(R.id.labMileageLogEmpty).getVisibility());

        // The older reading is 3 × 86400000 ms, that is three days, in the past, and the newer one
        // is now. Newest first puts the second reading in row 0.
        reading(101, "PO 10101", 45210, new Date(System.currentTimeMillis() - 86400000L * 3));
        reading(102, "PO 10202", 98765, new Date());
        // The screen is rebuilt because it loads readings only during setup.
        epp = Robolectric.buildActivity(EppActivity.class).setup().get();
        assertEquals("Ewidencja Przebiegu Pojazdu", epp.getTitle().toString());
        ListAdapter rows = ((ListView) epp.findViewById(R.id.lvMileageLog)).getAdapter();
        assertEquals(2, rows.getCount());
        String first = rows.getItem(0).toString(), second = rows.getItem(1).toString();
        assertTrue(first, first.contains("PO 10202") && first.contains("98765"));
        assertTrue(second, second.contains("PO 10101") && second.contains("45210"));
        assertEquals(View.GONE, epp.findViewById(R.id.labMileageLogEmpty).getVisibility());
    }

    /** A reading as the meter wizard keeps it: LicznikActivity's row, then LicznikFragment.saveData's date and value. */
    private static void reading(int pojazdId, String rejestr, int km, Date when) {
        Licznik l = new Licznik();
        l.pojazd_id = pojazdId;
        l.rejestr = rejestr;
        l.marka = "Skoda";
        l.licznik = km;
        l.data_licznik = when;
        l.save();
    }

    @Test
    public void vehicleSearchAsksForAPlateThenRefuses() {
        TestEnv.useStubs();
        CarSearchActivity search = Robolectric.buildActivity(CarSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.eRejestr)).setText("  ");
        search.findViewById(R.id.btnSetFilter).performClick();
        TestEnv.waitForDialog("Podaj numer rejestracyjny");
        ((EditText) search.findViewById(R.id.eRejestr)).setText("PO 10101");
        search.findViewById(R.id.btnSetFilter).performClick();
        TestEnv.waitForDialog("Brak dostępu do usługi");
        search.findViewById(R.id.btnCancel).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void debugScreenHiddenOutsideDebugSuggestsEmployeesAndCountsTestAssignments() throws Exception {
        MainActivity main = TestEnv.loggedIn().get();
        assertEquals(View.GONE, main.findViewById(R.id.btnDebug).getVisibility());

        // Window focus is needed for the autocomplete to show its popup.
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().windowFocusChanged(true).get();
        // Robolectric never marks the window app-visible, and a hidden window gets no suggestion popup: do what the window manager does.
        ReflectionHelpers.callInstanceMethod(debug.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        AutoCompleteTextViewLoader employee = debug.findViewById(R.id.autoCompleteTextView);
        employee.requestFocus();
        employee.setText("kowal");
        // Suggestions for "kowal" load asynchronously, so the test waits for both the adapter rows
        // and the open popup.
        TestEnv.waitFor(() -> employee.getAdapter().getCount() > 0 && employee.isPopupShowing());
        assertEquals(2, employee.getAdapter().getCount());
        assertEquals("Kowalski", ((Pracownik) employee.getAdapter().getItem(0)).nazwisko);
        assertEquals("Kowalczyk", ((Pracownik) employee.getAdapter().getItem(1)).nazwisko);
        assertEquals(View.GONE, debug.findViewById(R.id.pb_loading_indicator).getVisibility());
        // Picking row 1 and completing raises a toast of that employee's surname and first name.
        employee.setListSelection(1);
        employee.performCompletion();
        assertEquals("Kowalczyk Marta", ShadowToast.getTextOfLatestToast());

        // Each click saves one assignment. Counting from the current total keeps any rows left by
        // the login out of the check.
        int before = PrzydzialRepo.getAllPrzydzials().size();
        debug.findViewById(R.id.btnDebugTest).performClick();
        debug.findViewById(R.id.btnDebugTest).performClick();
        assertEquals(before + 2, PrzydzialRepo.getAllPrzydzials().size());
        // The alert reports the new total, followed by ", Last item is: ".
        TestEnv.waitForDialog((before + 2) + ", Last item is: ");
    }
}
