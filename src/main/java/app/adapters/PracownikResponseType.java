package app.adapters;

import com.google.gson.reflect.TypeToken;

import pl.tallevel.flota.models.Pracownik;
import pl.tallevel.flota.models.ResponseModel;

/**
 * TypeToken needed for Gson object deserialization.
 *
 */
class PracownikResponseType extends TypeToken<ResponseModel<Pracownik>> { PracownikResponseType(PracownikAdapter owner) {
}
}
