/*
 * Loads every Licznik row sorted by data_licznik descending and turns each into one text line:
 * plate, formatted date and reading plus " km", joined by three spaces. It shows them in a
 * one-line-per-item list. The rows are read once per view creation, so later database changes
 * appear only when the view is created again.
 */
package pl.tallevel.flota.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;
import app.util.StringUtils;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Licznik;

/**
 * Lists the odometer readings stored in tLicznik, newest first: plate, date, reading.
 */
public class MileageLogFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mileage_log, container, false);

        List<Licznik> readings = new Select().from(Licznik.class).orderBy("data_licznik DESC").execute();
        List<String> rows = new ArrayList<>();
        for (Licznik item : readings) {
            rows.add(StringUtils.nullToEmpty(item.rejestr) + "   " + DateUtils.formatDate(item.data_licznik)
                    + "   " + StringUtils.nullToEmpty(item.licznik) + " km");
        }

        ListView lvMileageLog = (ListView) v.findViewById(R.id.lvMileageLog);
        // The ListView itself switches between the rows and this label according to the adapter
        // count, so an empty table shows only the label.
        lvMileageLog.setEmptyView(v.findViewById(R.id.labMileageLogEmpty));
        lvMileageLog.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        return v;
    }
}
