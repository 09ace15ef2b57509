/*
 * Shows the KartaPal records of the selected car in a ListView and opens a tapped record in
 * KartaPalItemActivity. onCreateView binds lvKartaPal through ButterKnife and stores the context.
 * LoadData then looks up the Car, and loadKartList fills the list using the car's id. The click
 * listener is attached last and reads the tapped record back from the adapter by position.
 */
package pl.tallevel.flota.modules.pojazd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapters.KartaPalAdapter;
import app.repo.CarRepo;
import app.repo.KartaPalRepo;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Car;
import pl.tallevel.flota.models.KartaPal;

/**
 * Lists KartaPal entries for the Car selected by the session's getSelectedCarId value, and opens the
 * tapped one in KartaPalItemActivity.
 */
public class CarDetailsOthersFragment extends BaseCarDetailFragment {

    ListView lvKartaPal;


    private Context ctx;

    public CarDetailsOthersFragment() {
        // Required empty public constructor
    }

    /**
     * Failures, a missing Car included, are dropped silently and leave the list without an
     * adapter. The click listener is still attached afterwards.
     */
    private void LoadData(View view) {
        try {
            Car car = CarRepo.findCarById(AppSession.getInstance().getSelectedCarId());
            if (car == null) {
                throw new Exception("Pusty obiekt Car");
            }
            loadKartList(car.getId());
        } catch (Exception e) {
        }

    }

    private void loadKartList(long id) {
        List<KartaPal> list = KartaPalRepo.findKartaPalsByCarId(id);
        // The adapter takes an ArrayList, so the list the repository returns must be one at
        // runtime. Otherwise the cast throws, and LoadData's catch leaves the list without an
        // adapter.
        KartaPalAdapter adapter = new KartaPalAdapter(ctx, (ArrayList) list);
        lvKartaPal.setAdapter(adapter);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_car_details_others, container, false);
        // Binding and ctx must come before LoadData: loadKartList and the listener use lvKartaPal,
        // which is null until bound, and the adapter uses ctx.
        ButterKnife.bind(this, rootView);
        ctx = rootView.getContext();
        LoadData(rootView);

        lvKartaPal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                KartaPal card = (KartaPal) lvKartaPal.getAdapter().getItem(position);
                Intent i = new Intent(ctx, KartaPalItemActivity.class);
                i.putExtra("karta_item_id", card.getId());
                startActivity(i);
            }
        });
        return rootView;
    }

    public void refresh() {

    }
}
