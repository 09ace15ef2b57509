// Small working replacement for ActiveAndroid (not served by any registry).
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.content.ContentProvider;

public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    /**
     * A no-op when the provider already initialized. Otherwise (a host that installs no providers) the models come from
     * the manifest's ActiveAndroid provider, as AA takes them from the manifest.
     */
    public static void initialize(Context context) {
        if (Cache.isInitialized(context)) {
            return;
        }
        try {
            ProviderInfo[] providers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                Class<?> type = Class.forName(info.name);
                if (ContentProvider.class.isAssignableFrom(type)) {
                    ((ContentProvider) type.newInstance()).attachInfo(context.getApplicationContext(), info);
                    return;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        initialize(new Configuration.Builder(context).create());
    }

    public static void initialize(Configuration configuration) {
        Cache.initialize(configuration);
    }

    public static SQLiteDatabase getDatabase() {
        return Cache.openDatabase();
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransaction();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }
}
