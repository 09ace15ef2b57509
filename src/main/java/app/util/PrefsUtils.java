/*
 * Reads and writes string preferences in one private SharedPreferences file named "name", so
 * values saved by setPref are read back by getPref.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    public static String getPref(Context context, String name, String defaultValue) {
        SharedPreferences sPref = context.getSharedPreferences("name", Context.MODE_PRIVATE);
        return sPref.getString(name, defaultValue);
    }

    public static void setPref(Context context, String name, String value) {
        SharedPreferences sPref = context.getSharedPreferences("name", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(name, value);
        // commit writes synchronously on the calling thread.
        ed.commit();
    }
}
