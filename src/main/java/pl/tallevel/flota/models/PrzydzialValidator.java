/*
 * Two static checks on a Przydzial. Each builds a ValidationResult that starts as a success with
 * an empty message and stops at the first rule that fails, setting success to false and message to
 * a Polish prompt. When displayAlert is true, the same prompt is also shown through
 * Alerts.showAlert with the title Informacja, so context is used only then.
 */
package pl.tallevel.flota.models;

import android.content.Context;

import app.util.Alerts;
import app.util.StringUtils;

@SuppressWarnings("WeakerAccess")
public class PrzydzialValidator {


    //region Walidacje Dat i Liczników

    public static ValidationResult validujDatyILiczniki(Context context, Przydzial model, Boolean displayAlert) {

        // Starts as a pass; each branch below either overwrites both fields and returns early or
        // returns this object unchanged.
        ValidationResult oRes = new ValidationResult();
        oRes.success = true;
        oRes.message = "";

        // Unboxes przy_rodzaj, so a null value throws NullPointerException before any check runs.
        // A value of 0 checks wy_data, wy_licznik and wy_stan_pal; any other value, such as 1 or
        // -1, checks the zd_ fields instead.
        if (model.przy_rodzaj == 0) {
            if (model.wy_data == null) {
                oRes.message = "Uzupełnij datę wydania";
                oRes.success = false;
                if (displayAlert) {
                    Alerts.showAlert(context,"Informacja", oRes.message);
                }
                return oRes;
            } else if (StringUtils.nullToEmpty(model.wy_licznik).equals("") || StringUtils.nullToEmpty(model.wy_licznik).equals("0")) {
                oRes.message = "Podaj stan licznika przy wydaniu";
                oRes.success = false;
                if (displayAlert) {
                    Alerts.showAlert(context,"Informacja", oRes.message);
                }
                return oRes;
            } else if (StringUtils.nullToEmpty(model.wy_stan_pal).equals("") || StringUtils.nullToEmpty(model.wy_stan_pal).equals("0")) {
                oRes.message = "Podaj stan paliwa przy wydaniu";
                oRes.success = false;
                if (displayAlert) {
                    Alerts.showAlert(context,"Informacja", oRes.message);
                }
                return oRes;
            } else
            {
                return oRes;
            }
        } else {
            // Applies the same three rules as the wy_ branch to zd_data, zd_licznik and
            // zd_stan_pal in that order, so a missing date is reported before a missing counter.
            if (model.zd_data == null) {
                oRes.message = "Uzupełnij datę zdania";
                oRes.success = false;
                if (displayAlert) {
                    Alerts.showAlert(context,"Informacja", oRes.message);
                }
                return oRes;
            } else if (StringUtils.nullToEmpty(model.zd_licznik).equals("") || StringUtils.nullToEmpty(model.zd_licznik).equals("0")) {
                oRes.message = "Podaj stan licznika przy zdaniu";
                oRes.success = false;
                if (displayAlert) {
                    Alerts.showAlert(context,"Informacja", oRes.message);
                }
                return oRes;
            } else if (StringUtils.nullToEmpty(model.zd_stan_pal).equals("") || StringUtils.nullToEmpty(model.zd_stan_pal).equals("0")) {
                oRes.message = "Podaj stan paliwa przy zdaniu";
                oRes.success = false;
                if (displayAlert) {
                    Alerts.showAlert(context,"Informacja", oRes.message);
                }
                return oRes;
            } else
            {
                return oRes;
            }
        }

    }

    public static ValidationResult validujKierowca(Context context, Przydzial model, Boolean displayAlert) {
        ValidationResult oRes = new ValidationResult();
        oRes.success = true;
        oRes.message = "";

        // Fails if either nazwisko or imie is empty after nullToEmpty. Both cases share one
        // message, so the result does not say which field was missing.
        if (StringUtils.nullToEmpty(model.nazwisko).equals("") || StringUtils.nullToEmpty(model.imie).equals("")) {
            oRes.message = "Uzupełnij użytkownika pojazdu";
            oRes.success = false;
            if (displayAlert) {
                Alerts.showAlert(context,"Informacja", oRes.message);
            }
            return oRes;
        }
        else
        {
            return oRes;
        }

    }

    //endregion
}
