/*
 * Process-wide singleton holding the logged-in user's API data, the current search filter, a code
 * list and the date-range choices. init builds a fresh instance, reading user data from session
 * storage, creating the date ranges and loading codes, and getInstance calls init only when no
 * instance exists yet. Other methods read and write ConfigRepo keys for credentials, the photo
 * path, the logo and the sync timestamp. Because initDateRanges reads AppInit's context, init must
 * run after AppInit.onCreate has stored it.
 */
package pl.tallevel.flota.application;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.repo.ConfigRepo;
import app.repo.KodRepo;
import app.util.DeviceId;
import app.util.IntParser;
import app.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.tallevel.flota.apimodels.AuthApiFlotaUserData;
import pl.tallevel.flota.apimodels.AuthApiUserData;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Kod;
import pl.tallevel.flota.models.ZakresDanychItem;
import pl.tallevel.flota.utils.DatePeriod;

public class AppSession {
    private static String attachmentsFolder = "flota_attachments";
    /**
     * Read once per instance, when init creates it.
     */
    public String appVersion = ConfigRepo.getConfigValue("app_ver");
    private static AppSession instance;
    private AuthApiFlotaUserData userData = null;
    private SearchFilter filter;
    private List<Kod> codes;
    private List<ZakresDanychItem> dateRanges;

    private AppSession() {
    }

    public static String getAttachmentsFolder() {
        return attachmentsFolder;
    }

    /**
     * Creates the instance on first use; later calls return the same object until init runs again.
     */
    public static AppSession getInstance() {
        if (instance == null) {
            init();
        }

        return instance;
    }

    /**
     * Each call replaces the instance with a freshly loaded one, and references taken earlier
     * still point at the old object.
     */
    public static void init() {
        instance = new AppSession();
        instance.loadUserData();
        instance.initDateRanges();
        instance.loadCodes();
    }

    /**
     * Numbers go through IntParser with defaults of 0 for the two ids and 50 for the page size,
     * while the text fields are taken as stored.
     */
    private void loadUserData() {
        userData = new AuthApiFlotaUserData();

        userData.auth_user_id = IntParser.parseIntOrDefault(ConfigRepo.getSessionValue(ConfigRepo.authUserIdKey), 0);
        userData.flota_user_id = IntParser.parseIntOrDefault(ConfigRepo.getSessionValue(ConfigRepo.userIdKey), 0);
        userData.flota_api_url = ConfigRepo.getSessionValue(ConfigRepo.apiUrlKey);
        userData.flota_page_size = IntParser.parseIntOrDefault(ConfigRepo.getSessionValue(ConfigRepo.pageSizeKey), 50);
        userData.flota_user_rola = ConfigRepo.getSessionValue(ConfigRepo.userRoleKey);
        userData.flota_api_token = ConfigRepo.getSessionValue(ConfigRepo.apiTokenKey);
    }

    /**
     * Returns the package version name, or a dash if the package lookup fails.
     */
    public String getVersionName(Context context) {
        String output = "-";

        try {
            output = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nnfe) {}

        return output;
    }

    public void resetFilter() {
        filter = new SearchFilter();
    }

    public void setPhotoFilePath(String photoFilePath) {
        // Stored under photoFileNameKey, the same key getPhotoFilePath reads back.
        ConfigRepo.saveSessionValue(ConfigRepo.photoFileNameKey, photoFilePath);
    }

    /**
     * Prefixes the token with the Bearer scheme before storing it, so both the session value and
     * userData hold the full header value. Every other field is dereferenced with toString, so a
     * reply missing any of them throws before userData is replaced.
     */
    public void saveUserData(AuthApiFlotaUserData data) {
        data.flota_api_token = "Bearer " + StringUtils.nullToEmpty(data.flota_api_token);
        ConfigRepo.saveSessionValue(ConfigRepo.userIdKey, data.flota_user_id.toString());
        ConfigRepo.saveSessionValue(ConfigRepo.pageSizeKey, data.flota_page_size.toString());
        ConfigRepo.saveSessionValue(ConfigRepo.apiUrlKey, data.flota_api_url.toString());
        ConfigRepo.saveSessionValue(ConfigRepo.userRoleKey, data.flota_user_rola.toString());
        ConfigRepo.saveSessionValue(ConfigRepo.authUserIdKey, data.auth_user_id.toString());
        ConfigRepo.saveSessionValue(ConfigRepo.apiTokenKey, data.flota_api_token.toString());

        userData = data;
    }

    public void setFilter(SearchFilter searchFilter) {
        filter = searchFilter;
    }

    /**
     * Shows the configured custom logo from the app's private files directory. Returns false,
     * leaving the view untouched, when no file name is configured or the file does not exist.
     */
    public boolean loadLogoInto(Context context, ImageView target) {
        String logoFileName = ConfigRepo.getConfigValue(ConfigRepo.configCustomLogoKey);

        if (!logoFileName.equals("")) {
            String logoFilePath = context.getFilesDir() + "/" + logoFileName;
            File file = new File(logoFilePath);

            if (file.exists()) {
                target.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                return true;
            }
        }

        return false;
    }

    /**
     * Collects the stored login, password and client alias, plus the device id and name, app name
     * and package version, into the body sent to the auth API.
     */
    public AuthApiUserData buildAuthUserData(Context context) {
        String userName = ConfigRepo.getConfigValue("app_user_name");
        String userPassword = ConfigRepo.getConfigValue("app_user_pwd");
        String clientAlias = ConfigRepo.getConfigValue("app_user_alias");
        String appName = getAppName();
        String appVersion = getVersionName(context);

        return new AuthApiUserData(
                userName, userPassword,
                DeviceId.getDeviceId(context), DeviceId.getDeviceName(),
                clientAlias, appName, appVersion
        );
    }

    /**
     * Replaces the cached list with one code group loaded from KodRepo.
     */
    public void loadCodes() {
        codes = KodRepo.findKodGroup("sb1026");
    }

    /**
     * Rebuilds the list in a fixed order, ALL first and NEXT_DAY last, with labels from string
     * resources, which needs the application context to exist.
     */
    public void initDateRanges() {
        dateRanges = new ArrayList<>();
        Context context = AppInit.getAppContext();

        dateRanges.add(new ZakresDanychItem(DatePeriod.ALL, context.getString(R.string.zakres_all)));
        dateRanges.add(new ZakresDanychItem(DatePeriod.CURRENT_MONTH, context.getString(R.string.zakres_current_month)));
        dateRanges.add(new ZakresDanychItem(DatePeriod.CURRENT_WEEK, context.getString(R.string.zakres_current_week)));
        dateRanges.add(new ZakresDanychItem(DatePeriod.NEXT_WEEK, context.getString(R.string.zakres_next_week)));
        dateRanges.add(new ZakresDanychItem(DatePeriod.CURRENT_DAY, context.getString(R.string.zakres_current_day)));
        dateRanges.add(new ZakresDanychItem(DatePeriod.NEXT_DAY, context.getString(R.string.zakres_next_day)));
    }

    /**
     * Reports true when no timestamp is stored (default 0) or the stored one is more than 900,000
     * ms (15 minutes) old, and in that case also sets the logged flag to N. For example, a stored
     * 1,000,000 and a current 1,950,000 give a gap of 950,000, so a sync is due. It only reads the
     * timestamp and never updates it, and a non-numeric stored value makes Long.valueOf throw.
     */
    public boolean isSyncDue() {
        Date currentDate = new Date();
        long timestamp = currentDate.getTime();
        long configTimestamp = Long.valueOf(ConfigRepo.getConfigOrDefault(ConfigRepo.sessionTimestampKey, String.valueOf(0)));
        boolean syncDue = false;

        if (configTimestamp == 0 || (timestamp - configTimestamp) > (15 * 60 * 1000)) {
            syncDue = true;
            ConfigRepo.storeConfig(ConfigRepo.sessionLoggedKey, "N");
        }

        return syncDue;
    }

    public String getAppName() { return "eTallevel"; }

    public String getAuthApiUrl() { return ConfigRepo.getConfigValue("auth_api_url"); }

    public AuthApiFlotaUserData getUserData() { return userData; }

    /**
     * Long.valueOf throws NumberFormatException unless a numeric item id is stored in the session.
     */
    public long getSelectedCarId() { return Long.valueOf(ConfigRepo.getSessionValue(ConfigRepo.rcItemIdKey)); }

    /**
     * Creates an empty filter on first access so callers never get null; resetFilter forces a new
     * empty one.
     */
    public SearchFilter getFilter() {
        if (filter == null) {
            filter = new SearchFilter();
        }

        return filter;
    }

    /**
     * In debug mode the base URL comes from the api_url config with a fixed REST path appended.
     * Otherwise it is the URL saved with the user data, which must be non-null.
     */
    public String getApiUrl() {
        if (AppInit.isDebugMode()) {
            return ConfigRepo.getConfigValue("api_url") + "/eTallevelApi/rest";
        } else {
            return userData.flota_api_url.toString();
        }
    }

    public String getPhotoFilePath() { return ConfigRepo.getSessionValue(ConfigRepo.photoFileNameKey); }

    public List<Kod> getCodes() {
        return codes;
    }

    public Boolean isDebug() { return AppInit.isDebugMode(); }
}
