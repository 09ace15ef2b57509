/*
 * Shows the selected car's registration, status, owner, first registration date, assigned user's
 * contact data and configurable structure fields, and wires the buttons that start follow-up
 * screens. onCreateView stores ctx and calls LoadData, which also sets the activity title;
 * refresh() repeats this on the current view. Four action buttons go through a sprawdzUprawnienia
 * method that checks storage read and write permission with EasyPermissions. If the permissions
 * are held, the matching show method runs at once; otherwise they are requested with a request
 * code, and onRequestPermissionsResult runs that show method after a grant. Every show method is
 * gated by debug mode or a feature flag equal to "1", and each reads the Car again from CarRepo.
 */
package pl.tallevel.flota.modules.pojazd;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.repo.CarRepo;
import app.repo.ConfigRepo;
import app.util.Alerts;
import app.util.DateUtils;
import app.util.PermissionUtils;
import app.util.StringUtils;

import pub.devrel.easypermissions.EasyPermissions;

import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Car;
import pl.tallevel.flota.modules.autoryz.AutoryzActivity;
import pl.tallevel.flota.modules.liczniki.LicznikActivity;
import pl.tallevel.flota.modules.przydzialy.PrzydzialActivity;
import pl.tallevel.flota.modules.szkody.SzkodaActivity;

public class CarDetailsUserFragment extends BaseCarDetailFragment {

    private Context ctx;

    /**
     * Request code passed to the host activity's startActivityForResult by the counter, handover,
     * user-change and service screens, so the result is delivered to the activity's
     * onActivityResult rather than to this fragment.
     */
    private Integer REQUEST_REFRESH_LIST = 12;


    public CarDetailsUserFragment() {

    }

    /**
     * Any exception, including no Car, skips the rest with an error toast: later labels stay unset
     * and later buttons get no listener.
     */
    private void LoadData(View view) {
        try {
            Car car = CarRepo.findCarById(AppSession.getInstance().getSelectedCarId());
            if (car == null) {
                throw new Exception("Pusty obiekt Car");
            }
            getActivity().setTitle("Szczegóły pojazdu " + car.rejestr);
            TextView txtLbl = (TextView) view.findViewById(R.id.labItemCarName);
            // Registration and make are joined by one space; if nullToEmpty turns a part into "",
            // only the space remains around it.
            String value = StringUtils.nullToEmpty(car.rejestr);
            value += " " + StringUtils.nullToEmpty(car.marka);
            txtLbl.setText(value);

            txtLbl = (TextView) view.findViewById(R.id.labItemCarStatus);
            value = StringUtils.nullToEmpty(car.status);
            txtLbl.setText(value);

            txtLbl = (TextView) view.findViewById(R.id.labItemCarOwner);
            value = StringUtils.nullToEmpty(car.wlasciciel);
            txtLbl.setText(value);

            txtLbl = (TextView) view.findViewById(R.id.labItemFirstRegDate);
            // Dates fall back to "-", while text fields fall back to an empty label.
            value = "-";
            if (car.data_rej != null) {
                value = DateUtils.formatDate(car.data_rej);
            }
            txtLbl.setText(value);

            txtLbl = (TextView) view.findViewById(R.id.labItemUserName);
            value = StringUtils.nullToEmpty(car.prac_nazwisko);
            value += " " + StringUtils.nullToEmpty(car.prac_imie);
            txtLbl.setText(value);


            // The counter button skips the storage-permission check that the other action buttons
            // use, and it reads the feature flag at click time, not at load time.
            Button button = (Button) view.findViewById(R.id.btnAddLicz);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debug mode bypasses the flag. The Car is fetched again so the extras reflect
                    // CarRepo at click time.
                    if ((AppSession.getInstance().isDebug() || ConfigRepo.getConfigValue(ConfigRepo.featureLicznikKey).equals("1"))) {
                        Car car = CarRepo.findCarById(AppSession.getInstance().getSelectedCarId());
                        Intent i = new Intent(ctx, LicznikActivity.class);
                        i.putExtra("pojazd_id", car.pojazd_id);
                        i.putExtra("rejestr", car.rejestr);
                        i.putExtra("marka", car.marka);
                        getActivity().startActivityForResult(i, REQUEST_REFRESH_LIST);
                    } else {
                        Alerts.showAlert(ctx, "Informacja", "Funkcja dostępna na zamówienie");
                    }
                }
            });

            button = (Button) view.findViewById(R.id.btnAddZgloszSerw);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sprawdzUprawnieniaZgloszSerwisowe();
                }
            });

            button = (Button) view.findViewById(R.id.btnAddSzkod);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sprawdzUprawnieniaZgloszSzkod();
                }
            });

            // Call and SMS buttons are hidden and get no listener.
            button = (Button) view.findViewById(R.id.btnCallUser);
            button.setVisibility(View.GONE);

            button = (Button) view.findViewById(R.id.btnSmsUser);
            button.setVisibility(View.GONE);

            button = (Button) view.findViewById(R.id.btnEmailUser);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Errors here, such as a missing Car, become an error toast instead of
                    // escaping the click handler.
                    try {
                        Car car = CarRepo.findCarById(AppSession.getInstance().getSelectedCarId());
                        String addressTo = StringUtils.nullToEmpty(car.prac_email);
                        // Whitespace-only addresses count as missing: "  " trims to "" and shows
                        // the information alert.
                        if (addressTo.trim().equals("")) {
                            Alerts.showAlert(ctx, "Informacja", "Brak adresu e-mail użytkownika pojazdu");
                        } else {
                            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                            // message/rfc822 with EXTRA_EMAIL fills only the recipient, and the
                            // chooser lets the user pick which app sends it.
                            emailIntent.setType("message/rfc822");
                            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{addressTo});
                            startActivity(Intent.createChooser(emailIntent, "Wyślij e-mail..."));
                        }

                    } catch (Exception e) {
                        Alerts.showToast(ctx, "Błąd: " + e.getMessage(), true);
                    }
                }
            });


            button = (Button) view.findViewById(R.id.btnChangeUser);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sprawdzUprawnieniaZmienUzytkownika();
                }
            });

            button = (Button) view.findViewById(R.id.btnReturnCar);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sprawdzUprawnieniaZdajPojazd();
                }
            });

            // Phone falls back to " - " with surrounding spaces, while email falls back to an
            // empty label.
            TextView txtLblPhone = (TextView) view.findViewById(R.id.labItemUserPhoneNo);
            value = StringUtils.nullToEmpty(car.prac_telefon_kom);
            if (value.equals("")) {
                value = " - ";
            }
            txtLblPhone.setText(value);

            TextView txtLblEmail = (TextView) view.findViewById(R.id.labItemUserEmail);
            value = StringUtils.nullToEmpty(car.prac_email);
            txtLblEmail.setText(value);

            // Runs last, so a failure among the structure labels, such as a non-integer count,
            // leaves every field above already filled and only adds the error toast.
            SetStruLabels(view, car);

        } catch (Exception e) {
            Alerts.showToast(ctx, "Błąd: " + e.getMessage(), true);
        }

    }

    /**
     * Shows the first struCount structure fields. For each i from 1, it takes car.stru<i> (or ""
     * beyond 8), sets caption labUserStru<i> to the config value app_config_stru<i> and value
     * label labItemUserStru<i> to the field, and makes both visible. For example, a count of 3
     * fills ids 1 to 3; a count of 0 or less runs no iteration and leaves the labels as the layout
     * has them.
     */
    private void SetStruLabels(View view, Car car) {
        // Integer.parseInt throws NumberFormatException when the config value is not an integer,
        // and LoadData turns that into its error toast.
        int struCount = Integer.parseInt(ConfigRepo.getConfigValue(ConfigRepo.configStruCountKey));

        TextView txtLbl;
        TextView txtItem;
        String struValue = "";
        for (int i = 1; i <= struCount; i++) {
            switch (i) {
                case 1:
                    struValue = car.stru1;
                    break;
                case 2:
                    struValue = car.stru2;
                    break;
                case 3:
                    struValue = car.stru3;
                    break;
                case 4:
                    struValue = car.stru4;
                    break;
                case 5:
                    struValue = car.stru5;
                    break;
                case 6:
                    struValue = car.stru6;
                    break;
                case 7:
                    struValue = car.stru7;
                    break;
                case 8:
                    struValue = car.stru8;
                    break;
                default:
                    struValue = "";
                    break;
            }
            // Ids are looked up by name. For a name with no id, getIdentifier returns 0,
            // findViewById gives null and setText throws. So a count larger than the number of
            // labels in the layout stops at the first missing one.
            int resId = getResources().getIdentifier("labUserStru" + String.valueOf(i), "id", ctx.getPackageName());
            txtLbl = (TextView) view.findViewById(resId);
            txtLbl.setText(ConfigRepo.getConfigValue("app_config_stru" + String.valueOf(i)));
            txtLbl.setVisibility(View.VISIBLE);

            resId = getResources().getIdentifier("labItemUserStru" + String.valueOf(i), "id", ctx.getPackageName());
            txtItem = (TextView) view.findViewById(resId);
            txtItem.setText(StringUtils.nullToEmpty(struValue));
            txtItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ctx is set before LoadData because the listeners and toasts use it. LoadData gets rootView
     * because getView() is still null here.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.fragment_car_details_user, container, false);

        ctx = rootView.getContext();
        LoadData(rootView);
        return rootView;
    }


    /**
     * Request codes for the four permission-gated actions; the values differ, so
     * onRequestPermissionsResult matches exactly one action.
     */
    public static final int REQUEST_CODE_ZGLOS_SERWISOWE = 201;
    public static final int REQUEST_CODE_ZGLOS_SZKODY = 202;
    public static final int REQUEST_CODE_ZMIEN_UZYTK = 203;
    public static final int REQUEST_CODE_ZDAJ_POJAZD = 204;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When allGranted returns false, none of the branches runs and no message is shown.
        boolean granted = PermissionUtils.allGranted(grantResults);
        if (granted && requestCode == REQUEST_CODE_ZGLOS_SERWISOWE) {
            showZgloszenieSerwisowe();
        }
        if (granted && requestCode == REQUEST_CODE_ZGLOS_SZKODY) {
            showZgloszenieSzkody();
        }
        if (granted && requestCode == REQUEST_CODE_ZMIEN_UZYTK) {
            showZmienUzytkownika();
        }
        if (granted && requestCode == REQUEST_CODE_ZDAJ_POJAZD) {
            showZdajPojazd();
        }
    }

    @Override
    public void refresh() {
        // With no view yet, view.findViewById throws on null and the exception goes to LoadData's
        // catch.
        LoadData(this.getView());
    }

    /**
     * Opens PrzydzialActivity with the assigned user's id, number and names, plus akt_stan_licz as
     * zd_licznik. It shares featurePrzydzialKey with showZmienUzytkownika, which sends przy_rodzaj
     * 0 and wy_licznik instead.
     */
    public void showZdajPojazd() {
        try {
            if ((AppSession.getInstance().isDebug() || ConfigRepo.getConfigValue(ConfigRepo.featurePrzydzialKey).equals("1"))) {
                Car car = CarRepo.findCarById(AppSession.getInstance().getSelectedCarId());
                Intent i = new Intent(ctx, PrzydzialActivity.class);
                i.putExtra("pojazd_id", car.pojazd_id);
                i.putExtra("rejestr", car.rejestr);
                i.putExtra("marka", car.marka);
                i.putExtra("przy_rodzaj", 1); //zdanie samochodu
                i.putExtra("zd_licznik", car.akt_stan_licz);
                i.putExtra("prac_id", car.prac_id);
                i.putExtra("nr_prac", car.prac_nr_prac);
                i.putExtra("nazwisko", car.prac_nazwisko);
                i.putExtra("imie", car.prac_imie);
                // Any exception in this block, such as a missing Car, becomes an error toast.
                getActivity().startActivityForResult(i, REQUEST_REFRESH_LIST);
            } else {
                Alerts.showAlert(ctx, "Informacja", "Funkcja dostępna na zamówienie");
            }
        } catch (Exception e) {
            Alerts.showToast(ctx, "Błąd: " + e.getMessage(), true);
        }

    }

    /**
     * nazwisko_imie joins surname and first name with a space; all three go through nullToEmpty.
     */
    public void showZgloszenieSerwisowe() {
        if ((AppSession.getInstance().isDebug() || ConfigRepo.getConfigValue(ConfigRepo.featureAutoryzKey).equals("1"))) {
            Car car = CarRepo.findCarById(AppSession.getInstance().getSelectedCarId());
            Intent i = new Intent(ctx, AutoryzActivity.class);
            i.putExtra("pojazd_id", car.pojazd_id);
            i.putExtra("rejestr", car.rejestr);
            i.putExtra("marka", car.marka);
            // Example: nazwisko "X" with a null imie gives "X ", which trim reduces to "X"; both
            // null give "" rather than a single space.
            i.putExtra("nazwisko_imie", (StringUtils.nullToEmpty(car.prac_nazwisko) + " " + StringUtils.nullToEmpty(car.prac_imie)).trim());
            i.putExtra("email", StringUtils.nullToEmpty(car.prac_email));
            i.putExtra("telefon", StringUtils.nullToEmpty(car.prac_telefon_kom));
            getActivity().startActivityForResult(i, REQUEST_REFRESH_LIST);
        } else {
            Alerts.showAlert(ctx, "Informacja", "Funkcja dostępna na zamówienie");
        }
    }

    /**
     * Same extras and flag pattern as the service report, but using featureSzkodaKey and
     * SzkodaActivity. Plain startActivity means no REQUEST_REFRESH_LIST result comes back.
     */
    public void showZgloszenieSzkody() {
        if ((AppSession.getInstance().isDebug() || ConfigRepo.getConfigValue(ConfigRepo.featureSzkodaKey).equals("1"))) {
            Car car = CarRepo.findCarById(AppSession.getInstance().getSelectedCarId());
            Intent i = new Intent(ctx, SzkodaActivity.class);
            i.putExtra("pojazd_id", car.pojazd_id);
            i.putExtra("rejestr", car.rejestr);
            i.putExtra("marka", car.marka);
            i.putExtra("nazwisko_imie", (StringUtils.nullToEmpty(car.prac_nazwisko) + " " + StringUtils.nullToEmpty(car.prac_imie)).trim());
            i.putExtra("email", StringUtils.nullToEmpty(car.prac_email));
            i.putExtra("telefon", StringUtils.nullToEmpty(car.prac_telefon_kom));
            getActivity().startActivity(i);//Not For Result
        } else {
            Alerts.showAlert(ctx, "Informacja", "Funkcja dostępna na zamówienie");
        }
    }

    public void showZmienUzytkownika() {
        try {
            if ((AppSession.getInstance().isDebug() || ConfigRepo.getConfigValue(ConfigRepo.featurePrzydzialKey).equals("1"))) {
                Car car = CarRepo.findCarById(AppSession.getInstance().getSelectedCarId());
                Intent i = new Intent(ctx, PrzydzialActivity.class);
                i.putExtra("pojazd_id", car.pojazd_id);
                i.putExtra("rejestr", car.rejestr);
                i.putExtra("marka", car.marka);
                i.putExtra("przy_rodzaj", 0); //zmiana uzytkownika
                // Same akt_stan_licz value the handover sends, but under the key wy_licznik.
                i.putExtra("wy_licznik", car.akt_stan_licz);
                getActivity().startActivityForResult(i, REQUEST_REFRESH_LIST);
            } else {
                Alerts.showAlert(ctx, "Informacja", "Funkcja dostępna na zamówienie");
            }
        } catch (Exception e) {
            Alerts.showToast(ctx, "Błąd: " + e.getMessage(), true);
        }

    }


    /**
     * All four checks ask for the same two storage permissions; only the request code and the show
     * method differ. When both are already held, the show method runs directly inside the click.
     */
    public void sprawdzUprawnieniaZdajPojazd() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(ctx, perms)) {
            // After a request, showZdajPojazd runs later from onRequestPermissionsResult under
            // REQUEST_CODE_ZDAJ_POJAZD.
            EasyPermissions.requestPermissions(this, "Aplikacja wymaga uprawnień do zapisu i odczytu pamięci urządzenia. Potwierdź uprawnienia",
                    REQUEST_CODE_ZDAJ_POJAZD, perms);
        } else {
            showZdajPojazd();
        }
    }


    /**
     * Same flow with REQUEST_CODE_ZGLOS_SERWISOWE, ending in showZgloszenieSerwisowe.
     */
    public void sprawdzUprawnieniaZgloszSerwisowe() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(ctx, perms)) {
            EasyPermissions.requestPermissions(this, "Aplikacja wymaga uprawnień do zapisu i odczytu pamięci urządzenia. Potwierdź uprawnienia",
                    REQUEST_CODE_ZGLOS_SERWISOWE, perms);
        } else {
            showZgloszenieSerwisowe();
        }
    }

    /**
     * Same flow with REQUEST_CODE_ZGLOS_SZKODY, ending in showZgloszenieSzkody.
     */
    public void sprawdzUprawnieniaZgloszSzkod() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(ctx, perms)) {
            EasyPermissions.requestPermissions(this, "Aplikacja wymaga uprawnień do zapisu i odczytu pamięci urządzenia. Potwierdź uprawnienia",
                    REQUEST_CODE_ZGLOS_SZKODY, perms);
        } else {
            showZgloszenieSzkody();
        }
    }

    /**
     * Same flow with REQUEST_CODE_ZMIEN_UZYTK, ending in showZmienUzytkownika.
     */
    public void sprawdzUprawnieniaZmienUzytkownika() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(ctx, perms)) {
            EasyPermissions.requestPermissions(this, "Aplikacja wymaga uprawnień do zapisu i odczytu pamięci urządzenia. Potwierdź uprawnienia",
                    REQUEST_CODE_ZMIEN_UZYTK, perms);
        } else {
            showZmienUzytkownika();
        }
    }
}
