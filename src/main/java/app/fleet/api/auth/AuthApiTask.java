/*
 * Runs one auth API request off the main thread behind a progress dialog. onPreExecute shows the
 * dialog. doInBackground builds and runs the OkHttp call on the shared client and turns the reply
 * into a model. onPostExecute closes the dialog and hands the model to the listener. Subclasses
 * supply only the reply type and, if needed, extra headers. The request tag ties the dialog's
 * cancel to the running call.
 */
package app.fleet.api.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Date;

import app.util.HttpClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import pl.tallevel.flota.apimodels.ServerResponseModelSingle;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.utils.DateDeserializer;
import pl.tallevel.flota.utils.ProcessFinishListener;

/**
 * One auth API call: POSTs the body as JSON, or GETs when it is null, and hands the listener a
 * ServerResponseModelSingle. Local and HTTP errors become a failed model, never null. A cancelled
 * call does not reach the listener.
 */
abstract class AuthApiTask<T> extends AsyncTask<Void, Void, ServerResponseModelSingle<T>> {
    private ProcessFinishListener callback;
    protected Context context;
    protected Gson gson;
    /**
     * Created in onPreExecute, which AsyncTask runs before onPostExecute, so it is never null
     * there.
     */
    private ProgressDialog progressDialog;
    private String url;
    private Object body;
    /**
     * String resource id used as the dialog title.
     */
    private int titleId;
    /**
     * Set on the request so the dialog's cancel can find this call through HttpClient.cancelCalls.
     */
    String requestTag = "req";

    AuthApiTask(String url, Object body, int titleId, Context context, ProcessFinishListener callback) {
        this.url = url;
        this.body = body;
        this.titleId = titleId;
        this.context = context;
        this.callback = callback;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();
    }

    /**
     * The full ServerResponseModelSingle type of the reply.
     */
    protected abstract Type responseType();

    /**
     * Called after the optional POST body is set and before build(); the default adds nothing.
     */
    protected void addHeaders(Request.Builder builder) {
    }

    @Override
    protected ServerResponseModelSingle<T> doInBackground(Void... params) {
        // Every path sets result: parsed JSON on success, "code message" on an HTTP error (e.g.
        // 404 with "Not Found" gives "404 Not Found", code 404), or code -1 with the exception
        // text when anything throws.
        ServerResponseModelSingle<T> result;
        ResponseBody responseBody = null;
        try {
            OkHttpClient client = HttpClient.getInstance().getClient();
            Request.Builder builder = new Request.Builder().url(url).tag(requestTag);
            // With no body the builder keeps OkHttp's default GET.
            if (body != null) {
                builder.post(RequestBody.create(HttpClient.jsonMediaType(), gson.toJson(body)));
            }
            addHeaders(builder);
            Response response = client.newCall(builder.build()).execute();
            responseBody = response.body();
            // Reads the whole reply into memory; a failure while reading falls to the catch below.
            String text = responseBody.string();

            if (response.isSuccessful()) {
                result = gson.fromJson(text, responseType());
                // Gson gives null for empty reply text, so the model is built from a fixed message
                // and the HTTP code instead, e.g. 200.
                if (result == null) {
                    result = new ServerResponseModelSingle<>("Pusta odpowiedź serwera", response.code());
                }
            } else {
                result = new ServerResponseModelSingle<>(response.code() + " " + response.message(), response.code());
            }
        } catch (Exception e) {
            result = new ServerResponseModelSingle<>(e.getMessage() != null ? e.getMessage() : e.toString(), -1);
        } finally {
            // Runs on every path and frees the connection; responseBody is null here only when the
            // call threw before a reply arrived.
            if (responseBody != null) {
                responseBody.close();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(ServerResponseModelSingle<T> result) {
        // The dialog may already be closed, so it is dismissed only while showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        callback.processFinish(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground, using the context given to the
        // constructor.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(titleId));
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        // Cancelling the dialog aborts the tagged OkHttp call first, so a blocked execute()
        // returns, then cancels the task; AsyncTask then skips onPostExecute.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                HttpClient.getInstance().cancelCalls(requestTag);
                cancel(true);
            }
        });
        progressDialog.show();
    }
}
