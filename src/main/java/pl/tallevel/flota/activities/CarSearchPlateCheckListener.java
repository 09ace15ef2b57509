/*
 * Reads the registration number from the search screen and shows one of two alerts: a prompt when
 * it is empty, otherwise a message that the service is unavailable; no search runs.
 */
package pl.tallevel.flota.activities;

import android.view.View;
import android.widget.EditText;

import app.util.Alerts;
import app.util.StringUtils;

import pl.tallevel.flota.fleetmobility.R;

class CarSearchPlateCheckListener implements View.OnClickListener {
  final CarSearchActivity activity;

  CarSearchPlateCheckListener(CarSearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    EditText ePlate = (EditText) activity.findViewById(R.id.eRejestr);

    String regNum = StringUtils.safeTrim(ePlate.getText());

    if(regNum.equals("")) {
      Alerts.showAlert(activity.context, "Informacja", "Podaj numer rejestracyjny");
    }
    else {
      Alerts.showAlert(activity.context, "Informacja", "Brak dostępu do usługi");
    }
  }
}
