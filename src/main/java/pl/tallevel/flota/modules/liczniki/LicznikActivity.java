/*
 * Opens the odometer-update wizard for one vehicle. It loads that vehicle's stored Licznik record,
 * or creates and saves a zeroed one from the intent extras, and hands it to a new
 * LicznikController.
 */
package pl.tallevel.flota.modules.liczniki;

import android.os.Bundle;

import app.repo.LicznikRepo;

import pl.tallevel.flota.models.Licznik;
import pl.tallevel.flota.modules.common.BaseControler;
import pl.tallevel.flota.modules.common.WizardActivity;

public class LicznikActivity extends WizardActivity {
    @Override
    public BaseControler initController() {
        // The intent must carry extras with "pojazd_id", or the getInt call below fails on a null
        // Bundle.
        Bundle extras = getIntent().getExtras();
        Licznik licznik=LicznikRepo.findLicznikByCar(extras.getInt("pojazd_id"));
        // When no record exists for the car, a new one is saved at once. The controller and
        // fragment therefore always work on a persisted Licznik, and its counter of 0 makes the
        // form show an empty field.
        if (licznik==null) {
            licznik=new Licznik();
            licznik.pojazd_id=extras.getInt("pojazd_id");
            licznik.rejestr=extras.getString("rejestr");
            licznik.marka=extras.getString("marka");
            licznik.licznik=0;
            licznik.save();
        }

        BaseControler controller=new LicznikController(this, this);
        controller.setItemData(licznik);

        return controller;
    }
}
