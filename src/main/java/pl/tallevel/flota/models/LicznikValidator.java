/*
 * Waliduj returns true for any Licznik without reading it, and it never throws.
 */
package pl.tallevel.flota.models;

@SuppressWarnings("WeakerAccess")
public class LicznikValidator {


    public static Boolean Waliduj(Licznik aModel) throws ValidatorException {

        return true;
    }

}
