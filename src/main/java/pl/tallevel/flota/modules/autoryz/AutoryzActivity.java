/*
 * Wizard activity that supplies the controller for a vehicle service request. It reuses the
 * AutoryzNag found for the vehicle id in the intent extras, or creates one prefilled from those
 * extras and saves it. It then hands that item to a new AutoryzController.
 */
package pl.tallevel.flota.modules.autoryz;

import android.os.Bundle;

import java.util.Date;

import app.repo.AutoryzNagRepo;
import pl.tallevel.flota.models.AutoryzNag;
import pl.tallevel.flota.modules.common.BaseControler;
import pl.tallevel.flota.modules.common.WizardActivity;

public class AutoryzActivity extends WizardActivity {

    @Override
    public BaseControler initController() {
        Bundle bundle = this.getIntent().getExtras();

        // getExtras() can return null, which would fail here; a missing pojazd_id key reads as 0.
        AutoryzNag autoryzNag = AutoryzNagRepo.findAutoryzNagByCar(bundle.getInt("pojazd_id"));

        if (autoryzNag == null) {
             autoryzNag = new pl.tallevel.flota.models.AutoryzNag();

            autoryzNag.pojazd_id = bundle.getInt("pojazd_id");
            autoryzNag.rejestr = bundle.getString("rejestr");
            autoryzNag.marka = bundle.getString("marka");
            autoryzNag.zglosz_nazwisko_imie = bundle.getString("nazwisko_imie");
            autoryzNag.zglosz_email = bundle.getString("email");
            autoryzNag.zglosz_telefon_kom = bundle.getString("telefon");
            autoryzNag.zglosz_data = new Date();
            // The record is persisted before the wizard opens; values entered later are saved by
            // AutoryzFragment.saveData.
            autoryzNag.save();
        }

        BaseControler controler = new AutoryzController(this, this);
        controler.setItemData(autoryzNag);
        return controler;
    }
}
