/*
 * Checks an AutoryzNag in a fixed order and throws ValidatorException with a Polish prompt for the
 * first field that fails. A record that passes every check returns true, so false is never
 * returned.
 */
package pl.tallevel.flota.models;

import app.util.DateUtils;
import app.util.IntParser;
import app.util.StringUtils;

import java.util.Date;

@SuppressWarnings("WeakerAccess")
public class AutoryzNagValidator {


    public static Boolean Waliduj(AutoryzNag aModel) throws ValidatorException {

        if (StringUtils.nullToEmpty(aModel.zglosz_data).equals(""))
            throw new ValidatorException("Podaj datę zgłoszenia");

        // Rejects any time at or before 0 ms since the epoch: a Date of 0 fails and a Date of 1 ms
        // passes. Because of the order, getTime runs only after the presence check above has not
        // thrown.
        if (aModel.zglosz_data.getTime() <= new Date(0).getTime()) {
            throw new ValidatorException("Błędna data zgłoszenia: (" + DateUtils.formatDate(aModel.zglosz_data) + ")");
        }

        if (IntParser.toInt(aModel.licznik) == 0)
            throw new ValidatorException("Podaj stan licznika");

        if (StringUtils.nullToEmpty(aModel.zglosz_nazwisko_imie).equals(""))
            throw new ValidatorException("Podaj nazwisko i imię zgłaszającego");

        if (StringUtils.nullToEmpty(aModel.zglosz_telefon_kom).equals(""))
            throw new ValidatorException("Podaj telefon zgłaszającego");

        if (StringUtils.nullToEmpty(aModel.zglosz_zakres).equals(""))
            throw new ValidatorException("Podaj zakres zgłoszenia");

        return true;
    }

}
