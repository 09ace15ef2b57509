/*
 * Binds the damage-report form's views from the inflated layout onto the fields of a
 * SzkodaFragment. The superclass constructor binds the shared wizard views first. Each lookup
 * finds a view by resource id and casts it to the widget type the field expects. The quoted text
 * is used only in the error raised when a view is missing or has the wrong type.
 */
package pl.tallevel.flota.modules.szkody;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Utils;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.modules.common.WizardFragment_ViewBinding;

public class SzkodaFragment_ViewBinding<T extends SzkodaFragment> extends WizardFragment_ViewBinding<T> {
  public SzkodaFragment_ViewBinding(T target, View source) {
    // Runs first so the common wizard fields are set before the form-specific ones. A layout
    // lacking any of the ids below makes the binding fail at construction instead of leaving a
    // field null.
    super(target, source);

    target.eRejestr = Utils.findRequiredViewAsType(source, R.id.eRejestr, "field 'eRejestr'", TextView.class);
    target.eMarka = Utils.findRequiredViewAsType(source, R.id.eMarka, "field 'eMarka'", TextView.class);
    // findRequiredViewAsType casts to the given class, so an id whose widget is not an EditText
    // fails here with an error naming this field.
    target.eSzkodaData = Utils.findRequiredViewAsType(source, R.id.eSzkodaData, "field 'eSzkodaData'", EditText.class);
    target.btnSzkodaDataPicker = Utils.findRequiredViewAsType(source, R.id.btnSzkodaDataPicker, "field 'btnSzkodaDataPicker'", Button.class);
    target.btnSzkodaDataAktualna = Utils.findRequiredViewAsType(source, R.id.btnSzkodaDataAktualna, "field 'btnSzkodaDataAktualna'", Button.class);
    target.eNrSzkody = Utils.findRequiredViewAsType(source, R.id.eNrSzkody, "field 'eNrSzkody'", EditText.class);
    target.eNrSzkodyTU = Utils.findRequiredViewAsType(source, R.id.eNrSzkodyTU, "field 'eNrSzkodyTU'", EditText.class);
    target.spinSzkodaRodzaj = Utils.findRequiredViewAsType(source, R.id.spinSzkodaRodzaj, "field 'spinSzkodaRodzaj'", Spinner.class);
    target.eZgloNazwiskoImie = Utils.findRequiredViewAsType(source, R.id.eZgloNazwiskoImie, "field 'eZgloNazwiskoImie'", EditText.class);
    target.eZgloTelefon = Utils.findRequiredViewAsType(source, R.id.eZgloTelefon, "field 'eZgloTelefon'", EditText.class);
    target.eZgloEmail = Utils.findRequiredViewAsType(source, R.id.eZgloEmail, "field 'eZgloEmail'", EditText.class);
    target.eStanLicznika = Utils.findRequiredViewAsType(source, R.id.eStanLicznika, "field 'eStanLicznika'", EditText.class);
    target.eSzkodaMiejsce = Utils.findRequiredViewAsType(source, R.id.eSzkodaMiejsce, "field 'eSzkodaMiejsce'", EditText.class);
    target.eSzkodaPrzyczyna = Utils.findRequiredViewAsType(source, R.id.eSzkodaPrzyczyna, "field 'eSzkodaPrzyczyna'", EditText.class);
    target.eSzkodaOpis = Utils.findRequiredViewAsType(source, R.id.eSzkodaOpis, "field 'eSzkodaOpis'", EditText.class);
    // These three spinners are bound like the other fields: only the view reference is stored, and
    // no adapter or listener is attached here.
    target.spinSzkodaCzyBylaPolicja = Utils.findRequiredViewAsType(source, R.id.spinSzkodaCzyBylaPolicja, "field 'spinSzkodaCzyBylaPolicja'", Spinner.class);
    target.spinSzkodaCzyHolowany = Utils.findRequiredViewAsType(source, R.id.spinSzkodaCzyHolowany, "field 'spinSzkodaCzyHolowany'", Spinner.class);
    target.spinSzkodaCzyPojazdNiejezdny = Utils.findRequiredViewAsType(source, R.id.spinSzkodaCzyPojazdNiejezdny, "field 'spinSzkodaCzyPojazdNiejezdny'", Spinner.class);
  }
}
