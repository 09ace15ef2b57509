/*
 * Application subclass that, on process start, stores the application context in a static field,
 * initializes ActiveAndroid, reads the package version name and then builds the AppSession and the
 * ImageLoader configuration. Its static getters give the context, version and debug flag to code
 * that has no Context of its own.
 */
package pl.tallevel.flota.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.activeandroid.ActiveAndroid;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppInit extends Application {
    private static Context appContext;
    private static String versionName;
    private static Boolean debugMode;

    /**
     * Never reassigned here, so debugMode, copied from it when the class loads, stays false.
     */
    private static Boolean debug = false;

     static {
        debugMode = debug;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppVersionName() { return versionName; }

    public static Boolean isDebugMode() { return debugMode; }

    private void configureLibraries() {
        // Konfiguracja biblioteki ImageLoader
        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .build();
        ImageLoader.getInstance().init(config);
    }

    protected void initApp() {
        AppSession.init();
        configureLibraries();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set before initApp, because AppSession.init builds its date ranges through
        // getAppContext.
        appContext = this;
        ActiveAndroid.initialize(this);

        try {
            versionName = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to a question mark when the package lookup fails.
            versionName = "?";
        }

        initApp();
    }

}
