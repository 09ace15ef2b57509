/*
 * Supplies the server-relative paths that the sync tasks append to a base API URL, plus the name
 * of the header that carries the user's API token. Most methods return fixed strings. resourceUrl
 * and pojWyposListPath build query strings from their arguments, and carsListPath returns a
 * String.format template that CarsPageTask fills for each page.
 */
package app.fleet.sync;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import app.util.DateUtils;

public class ApiPaths {

    /**
     * Header name under which CarsPageTask and DataSyncTask send flota_api_token on every request
     * they build.
     */
    public static String authHeader = "Authorization";

    public static String authInsertPath() {
        return "/autoryz/insert";
    }

    public static String authCommitPath() {
        return "/autoryz/commit";
    }

    /**
     * Each argument is URL-encoded as UTF-8 before it is inserted, so a space becomes "+" and "&"
     * becomes "%26" and cannot split the query. The checked exception comes from URLEncoder.encode
     * taking a charset name.
     */
    public static String resourceUrl(String filename, String type, String group) throws UnsupportedEncodingException {
        return String.format(
                "/system/getresource?filename=%s&type=%s&group=%s",
                URLEncoder.encode(filename, "utf-8"),
                URLEncoder.encode(type, "utf-8"),
                URLEncoder.encode(group, "utf-8")
        );
    }

    public static String apiVersionPath() {
        return "/system/apiversion";
    }

    public static String appConfigPath() {
        return "/system/appconfig";
    }

    public static String flotaConfigPath() {
        return "/system/flotaconfig";
    }

    public static String kodyListPath() {
        return "/kody/list";
    }

    public static String kontaktListPath() {
        return "/kontakt/list";
    }

    public static String carsListPath() {
        // The four %s placeholders take, in order, the user role, user id, page number and page
        // size, so callers must run String.format before sending.
        return  "/cars/list?userrole=%s&userid=%s&page_no=%s&page_size=%s";

    }

    public static String damageInsertPath() {
        return "/szkoda/insert";
    }

    public static String damageCommitPath() {
        return "/szkoda/commit";
    }

    public static String assignmentInsertPath() {
        return "/przydzial/insert";
    }

    public static String assignmentCommitPath() {
        return "/przydzial/commit";
    }

    public static String meterInsertPath() {
        return "/licznik/insert";
    }

    public static String meterCommitPath() {
        return "/licznik/commit";
    }

    public static String attachmentAddPath() {
        return "/zalacznik/addzalacznik";
    }

    public static String attachmentSaveBufferPath() {
        return "/zalacznik/savebufer";
    }

    /**
     * The pojazdId argument is sent as pojazd_id. The date goes through DateUtils.formatDate without
     * URL encoding.
     */
    public static String pojWyposListPath(int pojazdId, Date targetDate) {
        return String.format("/pojwypos/wyposlist?pojazd_id=%s&data=%s", String.valueOf(pojazdId), DateUtils.formatDate(targetDate));
    }

    public static String assignmentSaveWyposPath() {
        return "/przydzial/save_wypos";
    }

    public static String damageSaveBufferPath() {
        return "/uszkodzenia/savebuffer";
    }
}
