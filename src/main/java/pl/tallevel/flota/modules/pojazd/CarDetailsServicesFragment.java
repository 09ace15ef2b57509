/*
 * Fills the service-data layout for the selected car: VIN, current odometer, service company, two
 * dates and the next service mileage. onCreateView inflates R.layout.fragment_car_details and
 * calls LoadData on it. refresh() runs LoadData again on the fragment's current view, so the
 * labels are redrawn from CarRepo. Date labels are highlighted when the host CarDetails activity's
 * showPrzyp flag and isInRange both allow it.
 */
package pl.tallevel.flota.modules.pojazd;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.repo.CarRepo;
import app.util.DateUtils;
import app.util.StringUtils;

import java.util.Date;

import pl.tallevel.flota.activities.CarDetails;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Car;

public class CarDetailsServicesFragment extends BaseCarDetailFragment {


    private Context ctx;


    public CarDetailsServicesFragment() {

    }

    /**
     * Every step shares one try. Any exception, a missing Car included, ends the method silently,
     * and the labels after the failing step keep their earlier text.
     */
    private void LoadData(View view) {
        try {
            Car car = CarRepo.findCarById(AppSession.getInstance().getSelectedCarId());
            if (car == null) {
                throw new Exception("Pusty obiekt Car");
            }

            // VIN and service company show an empty label when missing, while the two dates below
            // fall back to "-".
            TextView txtLblVIN = (TextView) view.findViewById(R.id.labItemVIN);
            String value = StringUtils.nullToEmpty(car.nr_vin);
            txtLblVIN.setText(value);

            TextView txtLblStanLicz = (TextView) view.findViewById(R.id.labItemStanLicz);
            value = String.valueOf(StringUtils.nullToZero(StringUtils.nullToZero(car.akt_stan_licz)));
            txtLblStanLicz.setText(value);

            TextView txtLblSerwisFirma = (TextView) view.findViewById(R.id.labItemSerwisFirma);
            value = StringUtils.nullToEmpty(car.serwis_w_firmie);
            txtLblSerwisFirma.setText(value);

            TextView txtLblBadTach = (TextView) view.findViewById(R.id.labItemBadanieTach);
            Date lab_date = car.data_przeg;
            // A null date shows "-" and skips the highlight block below, so no cast to CarDetails
            // happens for it.
            if (lab_date != null) {
                value = DateUtils.formatDate(lab_date);
            } else {
                value = "-";
            }
            txtLblBadTach.setText(value);
            if ((lab_date != null)) {
                // Requires a CarDetails host. When showPrzyp is on and isInRange accepts
                // data_przeg, the label gets the highlight color, which nothing here resets.
                CarDetails cd = (CarDetails) getActivity();
                if (cd.showPrzyp && cd.isInRange(lab_date)) {
                    txtLblBadTach.setTextColor(Color.parseColor("#E91E63"));
                }
            }

            TextView txtLblNastPrzegladData = (TextView) view.findViewById(R.id.labItemNastPrzegladData);
            lab_date = car.ot_do_daty;
            if (lab_date != null) {
                value = DateUtils.formatDate(lab_date);
            } else {
                value = "-";
            }
            txtLblNastPrzegladData.setText(value);
            if ((lab_date != null)) {
                // Same highlight rule as above, applied to ot_do_daty.
                CarDetails cd = (CarDetails) getActivity();
                if (cd.showPrzyp && cd.isInRange(lab_date)) {
                    txtLblNastPrzegladData.setTextColor(Color.parseColor("#E91E63"));
                }
            }            

            TextView txtLblNastPrzegladKm = (TextView) view.findViewById(R.id.labItemNastPrzegladKm);
            // Read the same way as the odometer: the nullToZero result is turned into text with
            // String.valueOf.
            value = String.valueOf(StringUtils.nullToZero(StringUtils.nullToZero(car.ot_do_km)));
            txtLblNastPrzegladKm.setText(value);

        } catch (Exception e) {
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_car_details,
                container, false);
        ctx = rootView.getContext();
        LoadData(rootView);
        return rootView;
    }

    /**
     * Before onCreateView, or after the view is destroyed, getView() is null. findViewById then
     * throws, and LoadData's catch drops the exception, so nothing changes.
     */
    public void refresh() {
        LoadData(this.getView());
    }
}
