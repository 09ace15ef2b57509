package pl.tallevel.flota.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import pl.tallevel.flota.modules.pojazd.CarDetailsInsuranceFragment;
import pl.tallevel.flota.modules.pojazd.CarDetailsOthersFragment;
import pl.tallevel.flota.modules.pojazd.CarDetailsServicesFragment;
import pl.tallevel.flota.modules.pojazd.CarDetailsUserFragment;

/**
 * Pages of CarDetails in tab order: Pojazd, Serwis, Ubezpieczenie, Karta pal. Each page is one
 * instance for the adapter's life, so CarDetails can keep the same fragments for refresh.
 */
public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    private final int numTabs;
    private final Fragment[] pages = {new CarDetailsUserFragment(), new CarDetailsServicesFragment(),
            new CarDetailsInsuranceFragment(), new CarDetailsOthersFragment()};

    public TabsPagerAdapter(FragmentManager fm, int numTabs) {
        super(fm);
        this.numTabs = numTabs;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return numTabs;
    }
}
