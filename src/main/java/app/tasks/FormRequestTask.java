/*
 * Base for tasks that POST a multipart form with an auth header and turn the reply into a typed
 * result. setParams must be called before execute to build the body; doInBackground sends it
 * through the shared HTTP client and gives the body text to parseResponse on a 2xx status, or an
 * error string to handleError otherwise. While it runs a cancelable dialog is shown, and
 * cancelling it cancels the tagged call and the task; onPostExecute passes the result to the
 * callback.
 */
package app.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.fleet.sync.ApiPaths;
import app.util.HttpClient;
import app.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.utils.DateDeserializer;
import pl.tallevel.flota.utils.ProcessFinishListener;

public abstract class FormRequestTask<Result> extends AsyncTask<Void, Void, Result> {
    private ProcessFinishListener callback = null;
    protected Context context;
    protected Gson gson;
    private ProgressDialog progressDialog;
    private String url;
    private String token;
    private OkHttpClient client;
    /**
     * The cancel listener passes this tag to HttpClient.cancelCalls to stop the running call.
     */
    String requestTag = "req";
    /**
     * Null until setParams runs.
     */
    RequestBody formBody;



    public FormRequestTask(String url, String token, Context context, ProcessFinishListener callback) {
        this.context = context;
        this.callback = callback;
        this.url = url;
        this.token = token;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        // Subclasses use this in parseResponse; only @Expose fields are mapped, and Dates go
        // through DateDeserializer.
        gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();
    }

    /**
     * Called on the background thread with the body text of a successful response.
     */
    protected abstract Result parseResponse(String responseBody);

    /**
     * Called on the background thread with "code message" for HTTP errors or with the exception
     * message.
     */
    protected abstract Result handleError(String error);

    @Override
    protected Result doInBackground(final Void... params) {
        Result result = null;

            Response response = null;
            ResponseBody responseBody = null;
            try {

                client = HttpClient.getInstance().getClient();
                Request.Builder builder = new Request.Builder();
                builder.url(this.url);
                builder.post(formBody);
                builder.tag(requestTag);
                builder.addHeader(ApiPaths.authHeader, this.token);

                Request request = builder.build();
                response = client.newCall(request).execute();
                responseBody = response.body();
                // The body is read in full before the status check, so error bodies are consumed
                // too.
                String myResp = responseBody.string();

                if (response.isSuccessful()) {
                    result = parseResponse(myResp);
                } else {
                    // For example a 404 response gives "404 Not Found".
                    String message = StringUtils.nullToEmpty(String.valueOf(response.code()) + " " + response.message());
                    result = handleError(message);
                }

            } catch(Exception e) {
                // After a cancel the resulting exception is ignored and the result stays null.
                if(!isCancelled()) {
                    result = handleError(e.getMessage());
                }}
            finally {
                // Closes the body even when parsing or the error handler throws.
                if (responseBody != null) {
                    responseBody.close();
                }
            }
        return result;
    }

    public void setParams(HashMap<String, String> params){
        // Each map entry becomes one text form-data part; entry order follows the HashMap.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);

        for (Map.Entry<String, String> entry : params.entrySet()) {
            multipartBuilder.addFormDataPart(entry.getKey(),entry.getValue());
        }

        formBody = multipartBuilder.build();
    }

    @Override
    protected void onPostExecute(Result result) {
        //hide the dialog
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        callback.processFinish(result);
    }

    @Override
    protected void onPreExecute(){

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.checking_connection));
        progressDialog.setMessage(context.getString(R.string.please_wait));
        // Cancelable, so the back key triggers the cancel listener and aborts the request.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new FormRequestCancelListener(this));
        progressDialog.show();
    }
}
