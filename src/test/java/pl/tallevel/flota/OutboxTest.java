/*
 * Builds three unsent assignments with the wizard helpers from PrzydzialTest, then drives
 * ListaDoWyslaniaActivity. The list reports its size in a toast. Send from the context menu runs
 * the wizard's checks and refuses an incomplete assignment, Delete removes an assignment together
 * with its damage rows, and the Send button sends whatever is left. Effects are read back from the
 * fleet server held by TestEnv and from the local repositories. Everything runs in one test
 * because each step relies on the rows the step before it left.
 */
package pl.tallevel.flota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.tallevel.flota.PrzydzialTest.car;
import static pl.tallevel.flota.PrzydzialTest.firstPage;
import static pl.tallevel.flota.PrzydzialTest.next;
import static pl.tallevel.flota.PrzydzialTest.page;
import static pl.tallevel.flota.PrzydzialTest.wizard;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.repo.PrzydzialRepo;
import app.repo.UszkodzenieRepo;
import pl.tallevel.flota.activities.ListaDoWyslaniaActivity;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Car;
import pl.tallevel.flota.models.Przydzial;
import pl.tallevel.flota.models.Uszkodzenie;
import pl.tallevel.flota.modules.przydzialy.PrzydzialActivity;
import pl.tallevel.flota.modules.przydzialy.PrzydzialController;

/** Job 16: unsent assignments in ListaDoWyslaniaActivity; Delete, Send from the context menu and from the button. */
@RunWith(RobolectricTestRunner.class)
public class OutboxTest {

    @Test
    public void unsentAssignmentsAreListedDeletedAndSent() throws Exception {
        TestEnv.useStubs();
        TestEnv.loggedIn();
        Car car = car(105);

        // A: an issue left after the driver page, the driver typed by hand (kept on going back and forward)
        PrzydzialActivity a = wizard(car, 0).get();
        // The odometer is raised by 10 so page 1 accepts it, and the assignment is saved after
        // page 1.
        firstPage(a, car.akt_stan_licz + 10);
        // Manual driver entry is chosen. After going on to equipment and back, both the radio
        // choice and the typed surname must still be there, and the saved record holds both names.
        page(a).findViewById(R.id.rbUserByHand).performClick();
        ((EditText) page(a).findViewById(R.id.eNazwisko)).setText("Zieliński");
        ((EditText) page(a).findViewById(R.id.eImie)).setText("Adam");
        next(a);
        ViewGroup equipment = page(a).findViewById(R.id.lsWyposazenie);
        // The equipment list is awaited before going back, so its load does not run across the
        // page change.
        TestEnv.waitFor(() -> equipment.getChildCount() > 0);
        page(a).findViewById(R.id.btnPreviousForm).performClick();
        assertTrue(((RadioButton) page(a).findViewById(R.id.rbUserByHand)).isChecked());
        assertEquals("Zieliński", ((EditText) page(a).findViewById(R.id.eNazwisko)).getText().toString());
        next(a);
        Przydzial issue = PrzydzialRepo.findPrzydzialByCarAndRodzaj(105, 0);
        assertEquals("Zieliński", issue.nazwisko);
        assertEquals("Adam", issue.imie);

        // B: the return of a car that has a driver, left after page 1
        Car returned = car(104);
        // The return (rodzaj 1) of car 104 is left after page 1 with its odometer raised by 30.
        // That value is checked on the server after the bulk send.
        firstPage(wizard(returned, 1).get(), returned.akt_stan_licz + 30);
        // C: an issue of another car left with no driver, with a damage point
        Car other = car(103);
        firstPage(wizard(other, 0).get(), other.akt_stan_licz + 1);
        Przydzial deleted = PrzydzialRepo.findPrzydzialByCarAndRodzaj(103, 0);
        // The damage point is tied to assignment C through zrodlo_id and the attachment group, so
        // Delete can be shown to remove it too.
        Uszkodzenie damage = new Uszkodzenie();
        damage.zrodlo_id = deleted.getId().intValue();
        damage.zrodlo = PrzydzialController.ZALACZNIKI_GROUP;
        damage.strona = "LEWY_BOK";
        damage.wspol_x = 10;
        damage.wspol_y = 10;
        damage.status = 1;
        damage.save();

        ListaDoWyslaniaActivity outbox = Robolectric.buildActivity(ListaDoWyslaniaActivity.class).setup().get();
        ListView list = outbox.findViewById(R.id.lvPrzydzialList);
        TestEnv.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The toast counts all three assignments.
        assertEquals("Ilość pozycji: 3", ShadowToast.getTextOfLatestToast());

        // the wizard's checks: C is refused with the validator's message, stays listed and nothing is sent
        contextItem(list, deleted.getId(), 1);
        TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the list reloaded, under its alert
        // The driver alert must be among the dialogs still showing. No job reached the server, and
        // all three rows remain.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && TestEnv.texts(d.getWindow().getDecorView()).contains("Uzupełnij użytkownika pojazdu")));
        assertTrue(TestEnv.servers().fleet().jobs().isEmpty());
        assertEquals(3, list.getAdapter().getCount());

        // Context item 2 deletes C, its record and its damage row, which leaves two rows.
        contextItem(list, deleted.getId(), 2);
        assertEquals("Usunięto", ShadowToast.getTextOfLatestToast());
        assertNull(PrzydzialRepo.findPrzydzialById(deleted.getId()));
        assertEquals(0, UszkodzenieRepo.findUszkodzeniaBySource(deleted.getId(), PrzydzialController.ZALACZNIKI_GROUP).size());
        assertEquals(2, list.getAdapter().getCount());

        // Context item 1 sends A alone: the server's car 105 gets the typed surname and the list
        // drops to one row. The success alert is dismissed before the button is used.
        contextItem(list, issue.getId(), 1);
        TestEnv.waitForDialog("Wysłano");
        assertEquals("Zieliński", TestEnv.servers().fleet().car(105).get("prac_nazwisko").getAsString());
        TestEnv.waitFor(() -> list.getAdapter().getCount() == 1);
        ShadowDialog.getLatestDialog().dismiss();

        // The button sends the remaining return B. The server's car then has no driver and the
        // raised odometer, and no assignment is left locally.
        outbox.findViewById(R.id.btnSentToServer).performClick();
        TestEnv.waitForDialog("Wysłano");
        JsonObject served = TestEnv.servers().fleet().car(104);
        assertTrue(served.get("prac_nazwisko").isJsonNull());
        assertEquals(returned.akt_stan_licz + 30, served.get("akt_stan_licz").getAsInt());
        assertEquals(0, PrzydzialRepo.getAllPrzydzials().size());
        TestEnv.waitFor(() -> list.getAdapter().getCount() == 0);
    }

    /** Long-press on the row of the assignment, then the context menu item (0 Szczegóły, 1 Wyślij, 2 Usuń). */
    private static void contextItem(ListView list, long id, int item) {
        // Finds the position whose item id equals the assignment id and selects it, so the row is
        // laid out on screen. It then long-presses the child at that position minus the first
        // visible position and picks the menu entry in the dialog that opens. If no row matches,
        // it throws.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemIdAtPosition(i) == id) {
                list.setSelection(i);
                // Idling lets the selection lay out the child before getChildAt looks it up.
                PrzydzialTest.idle();
                assertTrue(list.getChildAt(i - list.getFirstVisiblePosition()).performLongClick());
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
                PrzydzialTest.idle();
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }
}
