/*
 * Gives a view the btn_small_inactive drawable as its background resource.
 */
package app.util;

import android.view.View;

import pl.tallevel.flota.fleetmobility.R;

public class ViewUtils {
    public static void setInactiveBackground(View view) {
        view.setBackgroundResource(R.drawable.btn_small_inactive);
    }
}
