/*
 * Shows the fleet manager's contact details and lets the user call, text or email that person.
 * When the view is created, ButterKnife first binds the widgets, loadFormData then fills them from
 * the first stored contact, and setUI attaches the button listeners. kontaktItem is shared state
 * between these steps. It is set once in loadFormData and read later by each click handler, which
 * checks it for null and an empty value before starting an external app. The subtitle reaches the
 * fragment only through the arguments bundle that newInstance creates.
 */
package pl.tallevel.flota.modules.informacje;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.repo.KontaktRepo;
import app.util.Alerts;
import app.util.StringUtils;

import java.util.List;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Kontakt;

public class InformacjeFragment extends Fragment {
    Context ctx;
    /**
     * First contact from KontaktRepo. It stays null when the repo returns null or an empty list,
     * and every click handler guards against that.
     */
    Kontakt kontaktItem;



    TextView txtTitle;
    TextView txtSubTitle;


    TextView eNazwisko;
    TextView eImie;
    TextView eEmail;
    TextView eTelefon;

    Button btnEmail;
    Button btnSms;
    Button btnCall;
    Button btnClose;

    /**
     * Reads the "subTitle" argument, so the fragment must be built with newInstance or
     * getArguments() returns null. When no contact exists, the detail fields keep their layout
     * defaults.
     */
    private void loadFormData() {
        txtTitle.setText("Informacje");
        txtSubTitle.setText(getArguments().getString("subTitle"));

        List<Kontakt> dataItems = KontaktRepo.getAllKontakts();
        if (dataItems!=null) {
            if (dataItems.size()>0) {
                // Only the first contact is used, even if the repo returns several.
                kontaktItem=dataItems.get(0);
                eNazwisko.setText(StringUtils.nullToEmpty(kontaktItem.fm_nazwisko));
                eImie.setText(StringUtils.nullToEmpty(kontaktItem.fm_imie));
                eEmail.setText(StringUtils.nullToEmpty(kontaktItem.fm_email));
                eTelefon.setText(StringUtils.nullToEmpty(kontaktItem.fm_telefon_kom));
            }
        }

    }

    /**
     * Stores the subtitle in the arguments bundle, which Android keeps when it recreates the
     * fragment; a constructor parameter would not survive that.
     */
    public static InformacjeFragment newInstance(String subTitle) {
        InformacjeFragment f = new InformacjeFragment();
        Bundle args = new Bundle();
        args.putString("subTitle", subTitle);
        f.setArguments(args);
        return f;
    }

    private void setUI() {

btnClose.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        // Closing the fragment ends the whole host activity.
        getActivity().finish();
    }
});

        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // A missing contact, a null number and a blank string all become "" here.
                    // Because of the trim below, a number of only spaces counts as missing too.
                    String phoneNumber=StringUtils.nullToEmpty(kontaktItem == null ? null : kontaktItem.fm_telefon_kom);
                    if (phoneNumber.trim().equals("")) {
                        Alerts.showAlert(ctx, "Informacja", "Brak numeru telefonu");
                        return;
                    }
                    // ACTION_CALL places the call directly and needs the CALL_PHONE permission. A
                    // SecurityException or any other failure ends in the catch block and is shown
                    // as a toast.
                    Intent callIntent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    startActivity(callIntent);
                }
                catch (Exception exc) {
                    Alerts.showToast(ctx, "Błąd: " +exc.getMessage(), true);
                }
            }
        });

        btnSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    String phoneNumber=StringUtils.nullToEmpty(kontaktItem == null ? null : kontaktItem.fm_telefon_kom);
                    if (phoneNumber.trim().equals("")) {
                        Alerts.showAlert(ctx, "Informacja", "Brak numeru telefonu użytkownika pojazdu");
                        return;
                    }
                    // Opens the messaging app with an ACTION_VIEW of the SMS MIME type, and passes
                    // the recipient in the "address" extra.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    sendIntent.putExtra( "address",  phoneNumber);

                    startActivity(sendIntent);
                }
                catch (Exception exc) {
                    Alerts.showToast(ctx, "Błąd: " +exc.getMessage(), true);
                }
            }
        });

        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    String email= StringUtils.nullToEmpty(kontaktItem == null ? null : kontaktItem.fm_email);
                    if (email.trim().equals("")) {
                        Alerts.showAlert(ctx, "Informacja", "Brak adresu e-mail użytkownika pojazdu");
                        return;
                    }
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type narrows the chooser to apps that handle email, and
                    // EXTRA_EMAIL must be a String array, even for one recipient.
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ email});
                    startActivity(Intent.createChooser(emailIntent, "Wyślij e-mail..."));

                }
                catch (Exception exc) {
                    Alerts.showToast(ctx, "Błąd: " +exc.getMessage(), true);
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ctx is captured before the listeners are created, because the alerts and toasts in the
        // handlers use it.
        ctx=getActivity();
        View v = inflater.inflate(R.layout.fragment_informacje, container, false);
        // Binding has to come before loadFormData and setUI, since both dereference the bound
        // views.
        ButterKnife.bind(this, v);
        loadFormData();
        setUI();
        return v;
    }



}
