/*
 * Shows a read-only detail screen for one fuel card record. onCreate inflates the layout and binds
 * the TextView fields through ButterKnife. It then loads a KartaPal by the id passed in the
 * launching intent. LoadFormData copies the card's number, issuer, validity period, PIN and limit
 * values into the views. Each limit group fills three views in the same single, weekly and monthly
 * order, and every limit is shown as a whole number.
 */
package pl.tallevel.flota.modules.pojazd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.repo.KartaPalRepo;
import app.util.DateUtils;
import app.util.FloatParser;
import app.util.StringUtils;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.KartaPal;

public class KartaPalItemActivity extends Activity {

    /**
     * Fields stay package-private so the binding class in the same package can assign them; they
     * are null until ButterKnife.bind runs.
     */
    TextView tvKartaPinItem;
    TextView tvOkresOdDoItem;
    TextView tvWystawcaItem;
    TextView tvJednorazowyON;
    TextView tvTygodniowyON;
    TextView tvMiesiecznyON;
    TextView tvJednorazowyONP;
    TextView tvTygodniowyONP;
    TextView tvMiesiecznyONP;
    TextView tvJednorazowyNP95;
    TextView tvTygodniowyNP95;
    TextView tvMiesiecznyNP95;
    TextView tvJednorazowyNP98;
    TextView tvTygodniowyNP98;
    TextView tvMiesiecznyNP98;
    TextView tvJednorazowyLPG;
    TextView tvTygodniowyLPG;
    TextView tvMiesiecznyLPG;
    TextView tvJednorazowyPaliwa;
    TextView tvTygodniowyPaliwa;
    TextView tvMiesiecznyPaliwa;
    TextView tvJednorazowyInne;
    TextView tvTygodniowyInne;
    TextView tvMiesiecznyInne;
    TextView tvKartaPalTitle;

    /**
     * Unboxes through FloatParser and rounds with Math.round(float) to the nearest int, with
     * halves rounding up, then turns the result into text; 12.5 gives "13" and 12.4 gives "12", so
     * decimals never reach the screen.
     */
    private String parseIlosc(Float val) {
        return String.valueOf(Math.round(FloatParser.toFloat(val).floatValue()));
    }

    /**
     * Writes every bound view from the given card, so the record must already be loaded and the
     * binding already done.
     */
    private void LoadFormData(KartaPal kartaPal) {
        tvKartaPalTitle.setText("Szczegóły karty paliwowej nr " + StringUtils.nullToEmpty(kartaPal.nr_karty));
        tvWystawcaItem.setText(StringUtils.nullToEmpty(kartaPal.firma));
        tvOkresOdDoItem.setText("Od: " + DateUtils.formatDate(kartaPal.data_od) + " do " + DateUtils.formatDate(kartaPal.data_do));
        tvKartaPinItem.setText(StringUtils.nullToEmpty(kartaPal.pin));
        // ON
        tvJednorazowyON.setText(parseIlosc(kartaPal.lim_il_jed_on));
        tvTygodniowyON.setText(parseIlosc(kartaPal.lim_il_tyg_on));
        tvMiesiecznyON.setText(parseIlosc(kartaPal.lim_il_mie_on));
        // ON Plus
        tvJednorazowyONP.setText(parseIlosc(kartaPal.lim_il_jed_onp));
        tvTygodniowyONP.setText(parseIlosc(kartaPal.lim_il_tyg_onp));
        tvMiesiecznyONP.setText(parseIlosc(kartaPal.lim_il_mie_onp));
        // NP95
        tvJednorazowyNP95.setText(parseIlosc(kartaPal.lim_il_jed_npb95));
        tvTygodniowyNP95.setText(parseIlosc(kartaPal.lim_il_tyg_npb95));
        tvMiesiecznyNP95.setText(parseIlosc(kartaPal.lim_il_mie_npb95));
        // NP98
        tvJednorazowyNP98.setText(parseIlosc(kartaPal.lim_il_jed_npb98));
        tvTygodniowyNP98.setText(parseIlosc(kartaPal.lim_il_tyg_npb98));
        tvMiesiecznyNP98.setText(parseIlosc(kartaPal.lim_il_mie_npb98));
        // LPG
        tvJednorazowyLPG.setText(parseIlosc(kartaPal.lim_il_jed_lpg));
        tvTygodniowyLPG.setText(parseIlosc(kartaPal.lim_il_tyg_lpg));
        tvMiesiecznyLPG.setText(parseIlosc(kartaPal.lim_il_mie_lpg));
        // PALIWA
        tvJednorazowyPaliwa.setText(parseIlosc(kartaPal.lim_wa_jed_pal));
        tvTygodniowyPaliwa.setText(parseIlosc(kartaPal.lim_wa_tyg_pal));
        tvMiesiecznyPaliwa.setText(parseIlosc(kartaPal.lim_wa_mie_pal));
        // INNE
        tvJednorazowyInne.setText(parseIlosc(kartaPal.lim_wa_jed_inne));
        tvTygodniowyInne.setText(parseIlosc(kartaPal.lim_wa_tyg_inne));
        tvMiesiecznyInne.setText(parseIlosc(kartaPal.lim_wa_mie_inne));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karta_pal_item);

        // Must follow setContentView, because the binding looks up the views by id in the layout
        // just inflated; calling LoadFormData before this would hit null fields.
        ButterKnife.bind(this);

        // The launcher must put a long extra under "karta_item_id"; Bundle.getLong returns 0 when
        // that key is absent.
        long kartaItemID = getIntent().getExtras().getLong("karta_item_id");
        KartaPal kartaPal = KartaPalRepo.findKartaPalById(kartaItemID);
        LoadFormData(kartaPal);
    }
}
