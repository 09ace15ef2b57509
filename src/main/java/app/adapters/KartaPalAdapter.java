package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.util.DateUtils;
import app.util.StringUtils;

import java.util.ArrayList;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.KartaPal;

/**
 * Lists KartaPal entries with issuer, card number, validity range and PIN.
 */
public class KartaPalAdapter extends ArrayAdapter<KartaPal> {
    public KartaPalAdapter(Context context, ArrayList<KartaPal> karty) {
        super(context, 0, karty);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        KartaPal karta = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.karta_pal_list_item, parent, false);
        // Lookup view for data population
        TextView tvWystawca = (TextView) convertView.findViewById(R.id.tvKartaWystawca);
        TextView tvNr = (TextView) convertView.findViewById(R.id.tvKartaNr);
        TextView tvWazna = (TextView) convertView.findViewById(R.id.tvOkresWaznosci);
        TextView tvPin = (TextView) convertView.findViewById(R.id.tvKartaPin);

        // Produces "Ważna od: <data_od> do <data_do>", with both dates formatted by DateUtils.
        String okresWaznosci = "Ważna od: " + DateUtils.formatDate(karta.data_od) + " do " +
                DateUtils.formatDate(karta.data_do);
        String pin = "PIN: " + StringUtils.nullToEmpty(karta.pin);
        // Populate the data into the template view using the data object
        tvWystawca.setText("Wystawca: " + karta.firma);
        // Every text field is set on each call, so a recycled view never keeps another card's
        // values.
        tvNr.setText("Nr karty: " + karta.nr_karty);
        tvWazna.setText(okresWaznosci);
        tvPin.setText(pin);
        // Return the completed view to render on screen
        return convertView;
    }
}
