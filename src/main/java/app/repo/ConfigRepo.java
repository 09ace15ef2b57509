/*
 * Key-value settings store backed by the ActiveAndroid Config table, where each row holds a string
 * key and a string value. The static constants name the entries that other code reads and writes.
 * Readers return an empty string or a default when a row or its value is missing. Writers look a
 * row up by key and then update it or create it. Session values share the same table under keys
 * prefixed with "session_", so getSessionValue and saveSessionValue must be used as a pair.
 */
package app.repo;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import pl.tallevel.flota.models.Config;

public class ConfigRepo {


    /**
     * The only entry in the list getPicMaxWidthKeys returns.
     */
    public static String picMaxWidthKey = "PIC_MAX_WIDTH";

    /**
     * This key and the next three form the list getFeatureKeys returns and deleteFeatureConfigs
     * removes.
     */
    public static String featurePrzydzialKey = "app_feature_przydzial";

    public static String featureLicznikKey = "app_feature_licznik";

    public static String featureAutoryzKey = "app_feature_autoryz";

    public static String featureSzkodaKey = "app_feature_szkoda";

    public static String sessionTimestampKey = "user_session_timestamp";

    public static String sessionLoggedKey = "user_session_isloged";

    public static String apiTokenKey = "flota_api_token";

    public static String apiUrlKey = "flota_api_url";

    public static String pageSizeKey = "flota_page_size";

    public static String carReminderKmKey = "app_car_przyp_ile_km";

    public static String carReminderDaysKey = "app_car_przyp_ile_dni";

    public static String configStruCountKey = "app_config_ile_stru";

    public static String configClientKey = "app_config_klient";

    public static String configStru1Key = "app_config_stru1";

    public static String configStru2Key = "app_config_stru2";

    public static String configStru3Key = "app_config_stru3";

    public static String configStru4Key = "app_config_stru4";

    public static String configStru5Key = "app_config_stru5";

    public static String configStru6Key = "app_config_stru6";

    public static String configStru7Key = "app_config_stru7";

    public static String configStru8Key = "app_config_stru8";

    public static String configCustomLogoKey = "app_config_cutom_logo";

    public static String photoTypeKey = "var_photo_rodzaj";

    public static String photoTitleKey = "var_photo_title";

    public static String initDataLoadedKey = "init_data_loaded";

    public static String photoFileNameKey = "photo_file_name";

    public static String przydzItemIdKey ="przydz_item_id";

    public static String rcItemIdKey ="rc_item_id";

    public static String authUserIdKey ="auth_user_id";

    public static String userRoleKey ="flota_user_rola";

    public static String userIdKey ="flota_user_id";


    /**
     * Returns every row sorted by key; each call runs a fresh query.
     */
    public static List<Config> getAllConfigs(){

        return new Select()
                .from(Config.class)
                .orderBy("key ASC")
                .execute();
    }
    /**
     * Returns null when no row has this key; putConfig, storeConfig, saveConfigFlag and
     * updateConfigIfExists rely on that null to choose between creating and updating.
     */
    public static Config findConfig(String key){

        return new Select()
                .from(Config.class)
                .where("key = ?", key)
                .orderBy("key ASC")
                .executeSingle();
    }
    /**
     * Collapses both a missing row and a null value into "", so callers cannot tell either case
     * apart from a stored empty string.
     */
    public static String getConfigValue(String key){
        Config con = new Select()
                .from(Config.class)
                .where("key = ?", key)
                .orderBy("key ASC")
                .executeSingle();

        if (con != null && con.value != null){
           return con.value;
        }

        return "";
    }


    public static String getConfigOrDefault(String key, String defaultValue){
        Config con = new Select()
                .from(Config.class)
                .where("key = ?", key)
                .orderBy("key ASC")
                .executeSingle();
        String value = "";
        if (con!=null && con.value != null){
             value = con.value;
        }
        // Whitespace-only values also fall back: a stored "  " with default "10" yields "10", and
        // a missing key gives "" and then "10".
        if (value.trim().equals("")) value = defaultValue;

        return value;
    }

    public static String getSessionValue(String key){
        // Session entries live in the same table; key "token" is looked up as "session_token", the
        // same form saveSessionValue writes.
        String theKey = "session_" + key;
        Config con = new Select()
                .from(Config.class)
                .where("key = ?", theKey)
                .orderBy("key ASC")
                .executeSingle();
        if (con != null && con.value != null){
            return con.value;
        }
        return "";
    }

    /**
     * Builds a new list on each call, so a caller can modify it without affecting other callers.
     */
    public static List<String> getFeatureKeys(){
        List<String> ret = new ArrayList<>();
        ret.add(featurePrzydzialKey);
        ret.add(featureLicznikKey);
        ret.add(featureAutoryzKey);
        ret.add(featureSzkodaKey);
        return ret;
    }

    public static List<String> getPicMaxWidthKeys(){
        List<String> ret = new ArrayList<>();
        ret.add(picMaxWidthKey);
        return ret;
    }

    /**
     * Never creates a row: when the key is absent it saves nothing and returns false. value must
     * not be null, because it is trimmed.
     */
    public static boolean updateConfigIfExists(String key, String value){
        Config existing = findConfig(key);

        boolean exists = false;
        if (existing != null){
            existing.value = value.trim();
            existing.save();
            exists = true;
        }
        return exists;
    }
    /**
     * Upserts the row with the trimmed value and returns true in every case; for example, a value
     * of "  5 " is saved as "5".
     */
    public static boolean putConfig(String key, String value){
        Config config = findConfig(key);

        if (config==null){
            config = new Config();
            config.key = key;
        }

        config.value = value.trim();
        config.save();
        return true;
    }



    /**
     * Same upsert as putConfig: it finds the row by key, creates it if missing and saves the
     * trimmed value.
     */
    public static boolean storeConfig(String key, String value){
        Config config = findConfig(key);

        if (config==null){
            config = new Config();
            config.key = key;
        }

        config.value = value.trim();
        config.save();
        return true;
    }

    /**
     * Unlike putConfig, it stores the value untrimmed, so surrounding spaces are kept.
     */
    public static boolean saveConfigFlag(String key, String value){
        Config config = findConfig(key);

        if (config == null){
            config = new Config();
            config.key = key;
        }

        config.value = value;
        config.save();
        return true;
    }

    /**
     * Removes the four feature rows one delete at a time; a key with no row is simply unaffected.
     */
    public static void deleteFeatureConfigs(){

        for (String key : getFeatureKeys()){
            deleteConfig(key);
        }
    }

    /**
     * Prefixes the key the same way getSessionValue does, then upserts the trimmed value.
     */
    public static boolean saveSessionValue(String key, String value){
        String theKey = "session_" + key;
        Config config = findConfig(theKey);

        if (config == null){
            config = new Config();
            config.key = theKey;
        }
        config.value = value.trim();
        config.save();
        return true;
    }

    /**
     * Deletes every row that has this key, including duplicates.
     */
    public static void deleteConfig(String key){

        new Delete()
                .from(Config.class)
                .where("key = ?", key)
                .execute();
    }


}
