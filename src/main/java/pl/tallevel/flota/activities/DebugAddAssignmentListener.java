/*
 * Debug action that inserts a Przydzial with prac_id and pojazd_id both 1, then alerts the size of
 * the list from PrzydzialRepo.getAllPrzydzials together with the id read from the new object after
 * saving.
 */
package pl.tallevel.flota.activities;

import android.view.View;

import java.util.List;

import app.repo.PrzydzialRepo;
import app.util.Alerts;

import pl.tallevel.flota.models.Przydzial;

class DebugAddAssignmentListener implements View.OnClickListener {
  final DebugActivity activity;

  DebugAddAssignmentListener(DebugActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {

    Przydzial testData = new Przydzial();

    testData.prac_id = 1;
    testData.pojazd_id = 1;

    testData.save();

    Long newId = testData.getId();

    List<Przydzial> allPrzydz = PrzydzialRepo.getAllPrzydzials();

    Alerts.showAlert(activity.context, "Informacja", String.valueOf(allPrzydz.size()) + ", Last item is: " + newId);
  }
}
