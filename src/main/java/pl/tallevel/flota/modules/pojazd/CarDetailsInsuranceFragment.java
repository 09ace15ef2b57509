/*
 * Fills one fragment layout with insurance data for the selected car. onCreateView inflates the
 * layout and calls LoadData, which reads the Car once and passes each of four policy groups to
 * setRyzyko along with that group's three labels. setRyzyko writes placeholders for missing values
 * and asks the host CarDetails activity whether the period should be highlighted. The labels keep
 * what was written at creation.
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

/**
 * Shows number, period and company for four policy groups of the Car that CarRepo returns for the
 * session's getSelectedCarId value.
 */
public class CarDetailsInsuranceFragment extends BaseCarDetailFragment {


    private Context ctx;


    public CarDetailsInsuranceFragment() {

    }

    /**
     * Any exception, a missing Car included, is swallowed with no message. Groups written before
     * the failure keep their text, and later groups keep whatever the layout gave them. Groups run
     * in the order OC, AC, NW, AS, so a failure inside the AC call leaves NW and AS untouched.
     */
    private void LoadData(View view) {
        try {
            Car car = CarRepo.findCarById(AppSession.getInstance().getSelectedCarId());
            if (car == null) {
                throw new Exception("Pusty obiekt Car");
            }
            setRyzyko((TextView) view.findViewById(R.id.labItemInsuranceNoOC),(TextView) view.findViewById(R.id.labItemInsurancePeriodOC), (TextView) view.findViewById(R.id.labItemInsuranceCompanyOC), car.oc_polisa, car.oc_data_od, car.oc_data_do, car.oc_firma);
            setRyzyko((TextView) view.findViewById(R.id.labItemInsuranceNoAC),(TextView) view.findViewById(R.id.labItemInsurancePeriodAC), (TextView) view.findViewById(R.id.labItemInsuranceCompanyAC), car.ac_polisa, car.ac_data_od, car.ac_data_do, car.ac_firma);
            setRyzyko((TextView) view.findViewById(R.id.labItemInsuranceNoNW),(TextView) view.findViewById(R.id.labItemInsurancePeriodNW), (TextView) view.findViewById(R.id.labItemInsuranceCompanyNW), car.nw_polisa, car.nw_data_od, car.nw_data_do, car.nw_firma);
            setRyzyko((TextView) view.findViewById(R.id.labItemInsuranceNoAS),(TextView) view.findViewById(R.id.labItemInsurancePeriodAS), (TextView) view.findViewById(R.id.labItemInsuranceCompanyAS), car.as_polisa, car.as_data_od, car.as_data_do, car.as_firma);
        } catch (Exception e) {
        }

    }


    /**
     * Number and company show "-" when nullToEmpty turns them into the empty string; for example,
     * a null lab_no becomes "" and then "-".
     */
    private void setRyzyko(TextView txtLblInsNo, TextView txtLblInsPeriod, TextView txtLblInsCompany, String lab_no, Date lab_data_od, Date lab_data_do,String lab_firma) {
        String value = StringUtils.nullToEmpty(lab_no);
        if (value.equals("")) {
            value = "-";
        }
        txtLblInsNo.setText(value);

        value = StringUtils.nullToEmpty(lab_firma);
        if (value.equals("")) {
            value = "-";
        }
        txtLblInsCompany.setText(value);

        // The period needs both dates: with either one null it stays "-" and no highlight is
        // considered. With both, it reads formatDate(start) + " - " + formatDate(end).
        value = "-";
        if ((lab_data_od != null) && (lab_data_do != null)) {
            value = DateUtils.formatDate(lab_data_od) + " - " + DateUtils.formatDate(lab_data_do);
            // Requires the host activity to be CarDetails. With any other host the cast throws,
            // LoadData's catch absorbs it, and this group's period and all later groups stay
            // unwritten.
            CarDetails cd = (CarDetails) getActivity();
            // Only the end date decides the highlight, and only while the activity's showPrzyp
            // flag is on. The color is only ever set here, never reset.
            if (cd.showPrzyp && cd.isInRange(lab_data_do)) {
                txtLblInsPeriod.setTextColor(Color.parseColor("#E91E63"));
            }
        }
        txtLblInsPeriod.setText(value);
    }


    /**
     * LoadData gets rootView directly because getView() is still null until onCreateView returns.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_car_details_insurance, container, false);
        ctx = rootView.getContext();
        LoadData(rootView);
        return rootView;
    }


    /**
     * Leaves the labels as LoadData wrote them in onCreateView.
     */
    public void refresh() {
    }
}
