/*
 * Abstract base for the car detail tab fragments; each subclass must supply refresh().
 */
package pl.tallevel.flota.modules.pojazd;

import android.support.v4.app.Fragment;

public abstract class BaseCarDetailFragment extends Fragment {
    public abstract void refresh();
}
