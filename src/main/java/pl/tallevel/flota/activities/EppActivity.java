/*
 * Screen that sets a fixed title and places a new MileageLogFragment in its frame container; it
 * keeps no other state.
 */
package pl.tallevel.flota.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.fragments.MileageLogFragment;

public class EppActivity extends FragmentActivity {

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_epp);

        setTitle("Ewidencja Przebiegu Pojazdu");

        // A fresh fragment is built on every onCreate, including after recreation, and replace()
        // swaps out whatever the container already holds.
        Fragment fragment = new MileageLogFragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();

    }
}
