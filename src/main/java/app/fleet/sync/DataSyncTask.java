/*
 * Downloads, on a background thread, the configuration and dictionaries the app needs and reports
 * one ResponseModel<String> to a ProcessFinishListener. doInBackground calls the load methods in a
 * fixed order. Each one fetches through executeRequest, parses with the shared Gson and writes to
 * ConfigRepo, KodRepo or KontaktRepo. The first exception stops the sequence and becomes the
 * failure result. The progress dialog shows the current step label, and its Cancel button reaches
 * the task through SyncCancelClickListener and requestTag.
 */
package app.fleet.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import app.fleet.support.UrlSuffix;
import app.repo.ConfigRepo;
import app.repo.KodRepo;
import app.repo.KontaktRepo;
import app.util.HttpClient;
import app.util.StringUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.apimodels.AppFeatureItem;
import pl.tallevel.flota.apimodels.AuthApiFlotaUserData;
import pl.tallevel.flota.apimodels.WebConfig;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Config;
import pl.tallevel.flota.models.FlotaConfig;
import pl.tallevel.flota.models.Kod;
import pl.tallevel.flota.models.Kontakt;
import pl.tallevel.flota.models.ResponseModel;
import pl.tallevel.flota.models.SimpleResponseModel;
import pl.tallevel.flota.utils.DateDeserializer;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class DataSyncTask extends AsyncTask<String, String, ResponseModel<String>> {

    private Context context;
    private ProgressDialog progressDialog;
    private ProcessFinishListener callback = null;
    /**
     * Tag put on every request this task builds; SyncCancelClickListener passes it to
     * HttpClient.cancelCalls.
     */
    String requestTag = "req";
    private Gson gson;
    private AuthApiFlotaUserData userData;
    private OkHttpClient client;

    public DataSyncTask(Context context, AuthApiFlotaUserData userData, ProcessFinishListener callback) {
        this.context = context;
        this.callback = callback;
        // One Gson instance is shared by every load method; it uses DateDeserializer for dates and
        // maps only @Expose fields.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();
        this.userData = userData;
    }

    /**
     * Sends a GET when body is null and a POST with the body otherwise, both with the token header
     * and requestTag, and returns the raw response text. The body is read before the status check
     * and closed in finally.
     */
    private String executeRequest(String urlString, RequestBody body) throws Exception {
        String json = "";
        ResponseBody rBody = null;
        try {
            client = HttpClient.getInstance().getClient();
            Request request;

            if(body == null) {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(urlString);
                requestBuilder.addHeader(ApiPaths.authHeader, userData.flota_api_token);
                requestBuilder.tag(requestTag);
                request = requestBuilder.build();
            } else {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(urlString);
                requestBuilder.addHeader(ApiPaths.authHeader, userData.flota_api_token);
                requestBuilder.tag(requestTag);
                requestBuilder.post(body);
                request = requestBuilder.build();
            }
            Response response = client.newCall(request).execute();
            rBody = response.body();
            json = rBody.string();
            // A non-2xx status throws with text such as "404 Not Found".
            if (!response.isSuccessful()) {
                throw new Exception(StringUtils.nullToEmpty(String.valueOf(response.code()) + " " + response.message()));
            }
            return json;

        } catch (Exception ex) {
            // Rethrows with only the message, so the exception type is lost. After a cancel it
            // returns an empty string instead of throwing.
            if (!isCancelled()) {
                throw new Exception(ex.getMessage());
            }
            return "";
        } finally {
            if (rBody != null) rBody.close();
        }
    }

    private SimpleResponseModel<FlotaConfig> loadFlotaConfig(String urlString) throws Exception {
        String json = executeRequest(urlString, null);
        Type type = new FlotaConfigResponseTypeToken(this).getType();
        SimpleResponseModel<FlotaConfig> result = gson.fromJson(json, type);
        if (!result.success) throw new Exception(result.exception);

        if (result.data != null) {
            ConfigRepo.putConfig(ConfigRepo.configStruCountKey, result.data.ilosc_stru.toString());
            ConfigRepo.putConfig(ConfigRepo.configClientKey, result.data.nazwa.toString());
            // The eight stru values pass through StringUtils.nullToEmpty before storage;
            // ilosc_stru and nazwa are converted with toString directly.
            ConfigRepo.putConfig(ConfigRepo.configStru1Key, StringUtils.nullToEmpty(result.data.stru1).toString());
            ConfigRepo.putConfig(ConfigRepo.configStru2Key, StringUtils.nullToEmpty(result.data.stru2).toString());
            ConfigRepo.putConfig(ConfigRepo.configStru3Key, StringUtils.nullToEmpty(result.data.stru3).toString());
            ConfigRepo.putConfig(ConfigRepo.configStru4Key, StringUtils.nullToEmpty(result.data.stru4).toString());
            ConfigRepo.putConfig(ConfigRepo.configStru5Key, StringUtils.nullToEmpty(result.data.stru5).toString());
            ConfigRepo.putConfig(ConfigRepo.configStru6Key, StringUtils.nullToEmpty(result.data.stru6).toString());
            ConfigRepo.putConfig(ConfigRepo.configStru7Key, StringUtils.nullToEmpty(result.data.stru7).toString());
            ConfigRepo.putConfig(ConfigRepo.configStru8Key, StringUtils.nullToEmpty(result.data.stru8).toString());
        }

        return result;
    }

    private void saveSignOrientation() {
        // Only updates an existing app_sign_orientation row; when findConfig returns null, nothing
        // is stored.
        Config config = ConfigRepo.findConfig("app_sign_orientation");
        if(config != null) {
            config.value = "HORIZONTAL";
            config.save();
        }
    }


    /**
     * Each Kod is saved as returned; clearing the group's old rows first is up to loadDictionary.
     */
    private ResponseModel<Kod> loadKodList(String urlString) throws Exception {
        String json = executeRequest(urlString, null);
        Type type = new KodResponseTypeToken(this).getType();
        ResponseModel<Kod> result = gson.fromJson(json, type);
        if (!result.success) throw new Exception(result.exception);

        if (result.data != null) {
            for (Kod item : result.data) {
                item.save();
            }
        }
        return result;
    }

    private ResponseModel<Kontakt> loadKontaktList(String urlString) throws Exception {
        String json = executeRequest(urlString, null);
        // An anonymous TypeToken subclass captures the generic type the same way the named token
        // classes do.
        Type type = new TypeToken<ResponseModel<Kontakt>>() {}.getType();
        ResponseModel<Kontakt> result = gson.fromJson(json, type);
        if (!result.success) throw new Exception(result.exception);

        // Contacts are only added here; doInBackground calls KontaktRepo.deleteAllKontakts just
        // before this method.
        if (result.data != null) {
            for (Kontakt item : result.data) {
                item.save();
            }
        }
        return result;
    }

    /**
     * On success, the file name comes from the Res_filename response header. It is stored under
     * configCustomLogoKey and names a file written with MODE_PRIVATE. A 404 means the logo is
     * skipped, while any other failed status throws. Errors while writing the file are only
     * printed and do not stop the sync.
     */
    private void downloadLogoFile(String urlString) throws Exception {
        Response response = null;
        try {
            client = HttpClient.getInstance().getClient();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(urlString);
            requestBuilder.addHeader(ApiPaths.authHeader, userData.flota_api_token);
            requestBuilder.tag(requestTag);
            Request request = requestBuilder.build();

            response = client.newCall(request).execute();

            if (response.isSuccessful()) {
                String filename = response.header("Res_filename");
                // The flag is saved before the write, so it stays set even if writing the file
                // fails.
                ConfigRepo.saveConfigFlag(ConfigRepo.configCustomLogoKey, filename);
                try (FileOutputStream outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
                    outputStream.write(response.body().bytes());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {

                if (response.code() != 404) {
                    throw new Exception(StringUtils.nullToEmpty(String.valueOf(response.code()) + " " + response.message()));
                }
            }
        } catch (Exception ex) {
            if (!isCancelled()) {
                throw new Exception(ex.getMessage());
            }
        } finally {
            if (response != null && response.body() != null) response.body().close();
        }
    }

    private void loadWebConfig(String urlString) throws Exception {
        // The POSTed body is the JSON array of keys from getPicMaxWidthKeys.
        List<String> keyList = ConfigRepo.getPicMaxWidthKeys();
        String json = gson.toJson(keyList);
        String result = executeRequest(urlString, RequestBody.create(HttpClient.jsonMediaType(), json));

        Type type = new WebConfigResponseTypeToken(this).getType();
        ResponseModel<WebConfig> response = gson.fromJson(result, type);
        if (!response.success) throw new Exception(response.exception);

        if (response.data != null) {
            for (WebConfig item : response.data) {
                // Each returned key is stored with the fixed prefix from the replace call removed,
                // and with wartosc as its value.
                ConfigRepo.saveConfigFlag(item.klucz.replace("ESOFTRA_REST_API_APP_", ""), item.wartosc);
            }
        }
    }

    private ResponseModel<AppFeatureItem> loadAppFeatures(String urlString) throws Exception {
        // Clearing first means a feature missing from this response keeps no flag from an earlier
        // sync.
        ConfigRepo.deleteFeatureConfigs();
        // The URL is a format template whose placeholder receives auth_user_id.
        urlString = String.format(urlString, userData.auth_user_id.toString());
        String json = executeRequest(urlString, null);
        Type type = new AppFeatureResponseTypeToken(this).getType();
        ResponseModel<AppFeatureItem> result = gson.fromJson(json, type);
        if (!result.success) throw new Exception(result.exception);

        if (result.data != null) {
            for (AppFeatureItem item : result.data) {
                // Only names listed in getFeatureKeys are stored, each with the value "1"; other
                // feature names are ignored.
                if(ConfigRepo.getFeatureKeys().contains(item.af_name.toString()) ) {
                    ConfigRepo.saveConfigFlag(item.af_name, "1");
                }
            }
        }
        return result;
    }

    private void loadDictionary(String dict) throws Exception {
        // The group is removed before the fetch, so a fetch that then fails leaves it as
        // deleteKodGroup left it. dict is appended without URL encoding, and the callers pass
        // fixed codes.
        KodRepo.deleteKodGroup(dict);
        String url = AppSession.getInstance().getApiUrl()
                + ApiPaths.kodyListPath() + "?grupa=" + dict;
        loadKodList(url);
    }

    @Override
    protected ResponseModel<String> doInBackground(String... args) {
        ResponseModel<String> result = null;
        try {
            publishProgress("Konfiguracja...");
            // Order: features, logo, web config, fleet config, the two dictionaries, the contact. The sign
            // orientation is written last, and only if everything before it succeeded.
            loadAppFeatures(AppSession.getInstance().getAuthApiUrl() + UrlSuffix.build());
            downloadLogoFile(AppSession.getInstance().getApiUrl()
                    + ApiPaths.resourceUrl("logo.png", "logo", "eTallevel"));
            loadWebConfig(AppSession.getInstance().getApiUrl() + ApiPaths.appConfigPath());
            loadFlotaConfig(AppSession.getInstance().getApiUrl() + ApiPaths.flotaConfigPath());

            publishProgress("Słownik uszkodzeń...");
            loadDictionary("sb1026");
            publishProgress("Słownik szkód...");
            loadDictionary("sa1017");
            publishProgress("Kontakt...");
            KontaktRepo.deleteAllKontakts();
            loadKontaktList(AppSession.getInstance().getApiUrl() + ApiPaths.kontaktListPath());
            saveSignOrientation();
            result = new ResponseModel<>();
            result.success = true;
            result.message = "Ok";
            result.exception = null;
            result.data = null;

        } catch (Exception ex) {
            result = new ResponseModel<>();
            result.success = false;
            result.message = "";
            result.exception = ex.getMessage();
            result.data = null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(ResponseModel<String> result) {
        // AppSession.loadCodes runs before the dialog closes and the callback fires, on success
        // and on failure alike.
        AppSession.getInstance().loadCodes();
        if (progressDialog.isShowing()) progressDialog.dismiss();
        callback.processFinish(result);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        // Each label published by doInBackground replaces the dialog message.
        progressDialog.setMessage(progress[0]);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Pobieranie słowników");
        progressDialog.setMessage(context.getString(R.string.please_wait));
        // Back presses do not close the dialog; only the negative button, through
        // SyncCancelClickListener, cancels the sync.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Anuluj", new SyncCancelClickListener(this));
        progressDialog.show();
    }
}
