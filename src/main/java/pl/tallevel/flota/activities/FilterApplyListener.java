/*
 * Applies the filter screen's choices and closes it with RESULT_OK and the intent that started it.
 * In filter mode the trimmed text fields go into the session's SearchFilter; otherwise the chosen
 * sort field and direction go to config, plus the reminder km and day counts for the PRZYPOMNIENIA
 * card type.
 */
package pl.tallevel.flota.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.repo.ConfigRepo;
import app.util.Alerts;

import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.application.SearchFilter;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.SortByItem;
import pl.tallevel.flota.models.SortDirectionItem;

class FilterApplyListener implements View.OnClickListener {
  final FilterActivity activity;

  FilterApplyListener(FilterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {

    if(activity.isFilterMode) {
      SearchFilter appFilter = AppSession.getInstance().getFilter();

      // A missing session filter is replaced by a new one, so setFilter below never stores null.
      if (appFilter == null) {
        appFilter = new SearchFilter();
      }

      // Every criterion is overwritten, with an empty string for each box left blank.
      appFilter.registrationNumber = (activity.editRejestr.getText().toString().trim());
      appFilter.userName = (activity.editNazwisko.getText().toString().trim());
      appFilter.status = (activity.editStatus.getText().toString().trim());
      appFilter.categoryName = (activity.editStru1.getText().toString().trim());
      appFilter.brand = (activity.editMarka.getText().toString().trim());

      AppSession.getInstance().setFilter(appFilter);
    }
    else {
      String fieldName = ((SortByItem)activity.spinSortBy.getSelectedItem()).fieldName.toString();
      String sortDir = ((SortDirectionItem)activity.spinSortDirection.getSelectedItem()).direction.toString();

      ConfigRepo.updateConfigIfExists("app_car_list_sort_field_name", fieldName);
      ConfigRepo.updateConfigIfExists("app_car_list_sort_dir", sortDir);

      if(activity.cardType.equals("PRZYPOMNIENIA")) {
        // Any exception while reading or storing the reminder values is shown in an alert, yet the
        // screen still closes with RESULT_OK.
        try {
          String noKm = ((EditText) activity.findViewById(R.id.eIloscKm)).getText().toString();
          String noDays = ((EditText) activity.findViewById(R.id.eIloscDni)).getText().toString();

          ConfigRepo.putConfig(ConfigRepo.carReminderKmKey, noKm);
          ConfigRepo.putConfig(ConfigRepo.carReminderDaysKey, noDays);

        } catch (Exception ex) {
          Alerts.showAlert(activity.context, "Błąd", ex.getMessage());
        }
      }
    }

    // The caller receives back the same intent that started this activity as result data.
    Intent data = activity.getIntent();
    activity.setResult(Activity.RESULT_OK, data);
    activity.finish();
  }
}
