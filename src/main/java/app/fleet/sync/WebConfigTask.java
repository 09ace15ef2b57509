/*
 * Checks the connection to the API by sending an authorized GET to the version path under the
 * session's base URL and parsing the reply into ResponseModel<WebConfig>. A cancelable progress
 * dialog is shown meanwhile, and cancelling it goes through WebConfigCancelListener, which uses
 * the shared requestTag. Errors become a failed model, and onPostExecute hands the outcome to the
 * callback.
 */
package app.fleet.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

import app.util.HttpClient;
import app.util.StringUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.apimodels.WebConfig;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.ResponseModel;
import pl.tallevel.flota.utils.DateDeserializer;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class WebConfigTask extends AsyncTask<Void, Void, ResponseModel<WebConfig>> {
    private ProgressDialog progressDialog;
    private Context context;

    private ProcessFinishListener callback = null;

    private OkHttpClient apiClient;

    String requestTag = "req";

    private String authToken;

    public WebConfigTask(Context context, String authToken, ProcessFinishListener callback) {
        this.context = context;
        this.callback = callback;
        this.authToken = authToken;
    }

    @Override
    protected ResponseModel<WebConfig> doInBackground(Void... params) {

        // The base URL comes from the session rather than an execute argument, so the task is
        // started with no parameters.
        String baseUrl = AppSession.getInstance().getApiUrl();
        String serviceUrl = baseUrl + ApiPaths.apiVersionPath();

        ResponseBody body = null;
        ResponseModel<WebConfig> result = null;

        try {
            apiClient = HttpClient.getInstance().getClient();

            Request.Builder requestBuilder = new Request.Builder();

            // No method is set, so OkHttp sends a GET.
            requestBuilder.url(serviceUrl);
            requestBuilder.addHeader(ApiPaths.authHeader, authToken);
            requestBuilder.tag(requestTag);

            Request request = requestBuilder.build();

            Response response = apiClient.newCall(request).execute();

            body = response.body();
            // Read before the status check so the body is consumed and then closed in finally.
            String json = body.string();


            if (!response.isSuccessful())
                throw new IOException(StringUtils.nullToEmpty(response.code() + " " + response.message()));

            Type responseType = new WebConfigResponseType(this).getType();
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class, new DateDeserializer());
            Gson gson = builder.excludeFieldsWithoutExposeAnnotation().create();
            result = gson.fromJson(json, responseType);
        } catch (Exception e) {
            // A cancelled call throws here and leaves result null instead of a failure model.
            if (!isCancelled()) {
                result = new ResponseModel<>();
                result.success = false;
                result.exception = e.getMessage();
                // Every caught failure gets this same code, whether it comes from the network, an
                // HTTP error status or parsing.
                result.code = "002";
            }
        } finally {
            if (body != null)
                body.close();
        }
        return result;
    }

    @Override
    protected void onPostExecute(ResponseModel<WebConfig> result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Unlike the send tasks, the callback is not null-checked here, so the constructor needs a
        // non-null listener.
        callback.processFinish(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.checking_connection) + " " + context.getString(R.string.api_rent_name));
        progressDialog.setMessage(context.getString(R.string.please_wait));
        // Cancelable, so the back key or an outside touch cancels the dialog and fires
        // WebConfigCancelListener.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new WebConfigCancelListener(this));
        progressDialog.show();
    }
}
