/*
 * Handles a server response for the car list: success, or a failure whose code is "-1", reloads
 * the list without an alert, while any other failure or a null response shows an error alert.
 */
package pl.tallevel.flota.activities;

import app.util.Alerts;

import pl.tallevel.flota.models.ResponseModel;
import pl.tallevel.flota.utils.ProcessFinishListener;

class ListaPojazdowResponseCallback implements ProcessFinishListener {
  final ListaPojazdowActivity activity;

  ListaPojazdowResponseCallback(ListaPojazdowActivity activity) {
    this.activity = activity;
  }

  @Override
  public void processFinish(Object response) {
    ResponseModel result = (ResponseModel)response;
    String msgText = "Brak odpowiedzi";

    if (result != null) {
      if (result.success) {
        msgText = result.message;

        activity.reloadList();
        return;
      } else {
        // The code is compared with equals on the field itself, so a failed response must carry a
        // non-null code.
        if(result.code.equals("-1")) {
          activity.reloadList();
          return;
        }
        msgText = result.exception + " ,kod: " + result.code;
      }
    }

    Alerts.showAlert(activity.context, "Błąd", msgText);
  }
}
