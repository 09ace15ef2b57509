/*
 * Builds the alert shown after a connection test on the config screen, vibrates, then displays it.
 * A null result gives a generic connection error, a failed ResponseModel shows its exception and
 * code, and a successful one lists selected WebConfig entries from its data.
 */
package pl.tallevel.flota.activities;

import app.util.Alerts;
import app.util.StringUtils;

import pl.tallevel.flota.apimodels.WebConfig;
import pl.tallevel.flota.models.ResponseModel;
import pl.tallevel.flota.utils.ProcessFinishListener;

class ConfigConnectionCallback implements ProcessFinishListener {
  final ConfigActivity activity;

  ConfigConnectionCallback(ConfigActivity activity) {
    this.activity = activity;
  }

  @Override
  public void processFinish(Object result) {

    String msgText;
    String title = "Błąd";

    // A null result is handled before the cast to ResponseModel.
    if (result != null) {
      ResponseModel rm = (ResponseModel) result;
      if (rm.success) {
        msgText = "Połączono. \r\n";
        title = "Informacja";
        // Each item is matched by trimmed key against three names, and other keys add nothing; a
        // name entry "API" followed by a version entry "2" yields "API : v2" on one line.
        for(Object itm : rm.data) {
          WebConfig config = (WebConfig) itm;
          if (config != null) {
            msgText += (StringUtils.safeTrim(config.klucz).equals("ESOFTRA_REST_API_NAME")) ? (config.wartosc.toString() + " ") : "";
            msgText += (StringUtils.safeTrim(config.klucz).equals("ESOFTRA_REST_API_VERSION")) ? (": v" + config.wartosc.toString() + "\r\n") : "";
            msgText += (StringUtils.safeTrim(config.klucz).equals("SYS_VERSION")) ? ("Wersja systemu FLOTA: v" + config.wartosc.toString() + "\r\n") : "";
          }
        }
      } else {
        msgText = rm.exception + " ,kod: " + rm.code;
      }
    } else {
      msgText = "Błąd połączenia";
    }

    Alerts.vibrateDefault(activity.context);
    Alerts.showAlert(activity.context, title, msgText);
  }
}
