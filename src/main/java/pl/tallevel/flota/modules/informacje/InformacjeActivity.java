/*
 * Shows the fleet manager contact screen: it inflates the activity layout and puts a fresh
 * InformacjeFragment, built with a fixed subtitle, into the frame container.
 */
package pl.tallevel.flota.modules.informacje;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import pl.tallevel.flota.fleetmobility.R;

public class InformacjeActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informacje);

        FragmentManager fm = getSupportFragmentManager();


        InformacjeFragment fragment = InformacjeFragment.newInstance("Kontakt do Fleet Managera");


        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            // replace removes any fragment already in frame_container, so only this one is shown
            // there.
            ft.replace(R.id.frame_container, fragment);

            // commit is asynchronous, so the fragment's view is created after onCreate has
            // returned.
            ft.commit();

        }

    }
}
