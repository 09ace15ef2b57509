/*
 * Builds the wizard controller for a damage report. It reuses the report stored for the vehicle id
 * from the intent extras, or creates and saves a new one prefilled with vehicle data, reporter
 * data and the current date. The report is then handed to a SzkodaController as its item data.
 */
package pl.tallevel.flota.modules.szkody;

import android.os.Bundle;

import app.repo.SzkodaRepo;

import java.util.Date;

import pl.tallevel.flota.models.Szkoda;
import pl.tallevel.flota.modules.common.BaseControler;
import pl.tallevel.flota.modules.common.WizardActivity;

public class SzkodaActivity extends WizardActivity {
    @Override
    public BaseControler initController() {
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras; when the pojazd_id key is absent, getInt returns 0 and
        // that id is looked up and stored.
        Szkoda szkoda = SzkodaRepo.findSzkodaByCar(extras.getInt("pojazd_id"));
        if (szkoda == null) {
            szkoda = new Szkoda();
            szkoda.pojazd_id = extras.getInt("pojazd_id");
            szkoda.rejestr = extras.getString("rejestr");
            szkoda.marka = extras.getString("marka");

            szkoda.zglo_nazwisko_imie = extras.getString("nazwisko_imie");
            szkoda.zglo_email = extras.getString("email");
            szkoda.zglo_telefon = extras.getString("telefon");

            szkoda.data_szkody = new Date();
            szkoda.save();
        }

        BaseControler controler = new SzkodaController(this, this);
        controler.setItemData(szkoda);

        return controler;
    }
}
