package pl.tallevel.flota.modules.przydzialy;

import android.os.Bundle;

import app.repo.PrzydzialRepo;

import pl.tallevel.flota.models.Przydzial;
import pl.tallevel.flota.modules.common.BaseControler;
import pl.tallevel.flota.modules.common.WizardActivity;

public class PrzydzialActivity extends WizardActivity {
    @Override
    public BaseControler initController() {
        Bundle extras = getIntent().getExtras();
        // przy_rodzaj 0 is an issue (wydanie), 1 a return (zdanie). An unsent assignment of the
        // same kind for the vehicle is reused; a new one is filled from the extras and saved at
        // once, so it has a key before the pages use it.
        int rodzaj = extras.getInt("przy_rodzaj");
        Przydzial przydzial = PrzydzialRepo.findPrzydzialByCarAndRodzaj(extras.getInt("pojazd_id"), rodzaj);
        if (przydzial == null) {
            przydzial = new Przydzial();
            przydzial.pojazd_id = extras.getInt("pojazd_id");
            przydzial.rejestr = extras.getString("rejestr");
            przydzial.marka = extras.getString("marka");
            przydzial.przy_rodzaj = rodzaj;
            if (rodzaj == 0) {
                przydzial.wy_licznik = (Integer) extras.get("wy_licznik");
            } else {
                przydzial.zd_licznik = (Integer) extras.get("zd_licznik");
                przydzial.prac_id = (Integer) extras.get("prac_id");
                przydzial.nr_prac = extras.getString("nr_prac");
                przydzial.nazwisko = extras.getString("nazwisko");
                przydzial.imie = extras.getString("imie");
            }
            przydzial.save();
        }

        BaseControler controller = new PrzydzialController(this, this);
        controller.setItemData(przydzial);

        return controller;
    }
}
