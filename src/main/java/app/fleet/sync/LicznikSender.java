/*
 * Sends one locally stored Licznik record to the server on a background thread, in two steps run
 * by sendItem. First, sendLicznikData posts the record with user id and role headers and receives
 * a JobData. Then sendLicznik posts that JobData to the commit path. The record is deleted locally
 * only when both steps succeed. The jobData field passes the insert result to the commit step, so
 * the order is fixed. A progress dialog opened in onPreExecute shows status text and closes in
 * onPostExecute, which passes the result to the callback.
 */
package app.fleet.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

import app.util.HttpClient;
import app.util.StringUtils;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.JobData;
import pl.tallevel.flota.models.Licznik;
import pl.tallevel.flota.models.SimpleResponseModel;
import pl.tallevel.flota.utils.DateDeserializer;
import pl.tallevel.flota.utils.DateTimeSerializer;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class LicznikSender extends AsyncTask<String, String, Object> {

  /**
   * Tag on each request; LicznikSenderCancelListener passes it to HttpClient.cancelCalls to abort
   * this task's calls.
   */
  String requestTag = "req";
  private ProgressDialog progressDialog = null;
  private Context context = null;
  private Licznik licznik = null;
  /**
   * Set from the insert reply in sendItem and serialized by sendLicznik, so it is null until the
   * insert succeeds.
   */
  private JobData jobData = null;
  private ProcessFinishListener callback = null;
  private OkHttpClient api;
  private String authToken;

  public LicznikSender(String authToken, Context context, Licznik liczItem, ProcessFinishListener callback) {
    this.context = context;
    this.licznik = liczItem;
    this.callback = callback;
    this.authToken = authToken;
  }

  /**
   * Posts jobData to the commit URL. It throws on a non-2xx status or success false, but returns
   * null when the task is cancelled.
   */
  private SimpleResponseModel<JobData> sendLicznik(String url) throws Exception {

    //send job item
    Response resp;
    SimpleResponseModel<JobData> res = null;
    ResponseBody responseBody = null;

    try {
      //serialize items to json body
      GsonBuilder gsonb = new GsonBuilder();
      gsonb.registerTypeAdapter(java.util.Date.class, new DateTimeSerializer());
      Gson requestGson = gsonb.excludeFieldsWithoutExposeAnnotation().create();
      String requestJson = requestGson.toJson(jobData);
      RequestBody requestBody = RequestBody.create(HttpClient.jsonMediaType(), requestJson);

      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(url);
      requestBuilder.addHeader(ApiPaths.authHeader, authToken);
      requestBuilder.post(requestBody);
      requestBuilder.tag(requestTag);
      Request request = requestBuilder.build();

      //make network call
      resp = api.newCall(request).execute();

      // The body is read regardless of status and closed in finally.
      responseBody = resp.body();

      //read the response body
      String body = responseBody.string();

      if (!resp.isSuccessful()) {
        // For example, code 500 with reason Internal Server Error gives "500 Internal Server
        // Error".
        throw new IOException(StringUtils.nullToEmpty(resp.code() + " " + resp.message()));
      } else {
        //no response error
        Type type = new LicznikStringTypeToken(this).getType();

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new DateDeserializer());

        Gson gson = builder.excludeFieldsWithoutExposeAnnotation().create();
        res = gson.fromJson(body, type);

        if (!res.success) {
          throw new IOException(res.exception);
        }
      }

      return res;
    } catch (final Exception e) {
      // Only the message is rethrown; a cancelled task drops the error and reaches the final
      // return null.
      if(!isCancelled()){
        throw new Exception(e.getMessage());
      }
    }
    finally {
      if (responseBody != null) {
        responseBody.close();
      }
    }

    return null;
  }

  /**
   * Called only after the commit succeeded.
   */
  private void removeAfterSend() {
    this.licznik.delete();
  }

  /**
   * Returns null when cancelled after the insert, a failed model with the error message on error,
   * and the commit reply on success.
   */
  private SimpleResponseModel<JobData> sendItem(String baseUrl) {

    SimpleResponseModel<JobData> itemModel;
    SimpleResponseModel<JobData> result = null;
    Boolean success = false;

    try {

      if (licznik == null) {
        throw new Exception("SendOneItem: liczItem is null");
      }

      publishStatus("Dane zgłoszenia...");
      // sendLicznikData reports errors as a model with success false and null data, so success is
      // checked before data is read.
      itemModel = sendLicznikData(baseUrl + ApiPaths.meterInsertPath());

      //fail if the request reported an error
      if (!itemModel.success) {
        throw new Exception(itemModel.exception);
      }

      //fail if the returned data reported an error
      if (!itemModel.data.success) {
        throw new Exception(itemModel.data.message);
      }

      //assign new data result
      jobData = itemModel.data;

      // A task cancelled at this point skips the commit; Android then calls onCancelled, not
      // onPostExecute.
      if (isCancelled()) {
        return null;
      }

      publishStatus("Zapis danych...");
      result = sendLicznik(baseUrl + ApiPaths.meterCommitPath());

      //fail if the request reported an error
      if (!result.success) {
        throw new Exception(result.exception);
      }

      //fail if the returned data reported an error
      if (!itemModel.data.success) {
        throw new Exception(itemModel.data.message);
      }

      success = true;

      if (result == null) {
        throw new Exception("result is null");
      }

      // The local record is removed only after both server steps passed.
      if (success) {
        removeAfterSend();
      }

    } catch (final Exception e) {

      // If cancelled, the error is ignored and result keeps its prior value.
      if(!isCancelled()) {
        result = new SimpleResponseModel<>();
        result.success = false;
        result.exception = e.getMessage();
        result.total = 1;
        result.data = null;
      }
    }

    return result;
  }

  /**
   * Posts licznik as JSON to the insert URL with session user headers. It never throws: on error
   * it returns a failed model with total 1, unless the task was cancelled.
   */
  private SimpleResponseModel<JobData> sendLicznikData(String url) {
    Response resp;
    SimpleResponseModel<JobData> res = null;
    ResponseBody responseBody = null;

    try {
      //serialize items to json body
      GsonBuilder gsonb = new GsonBuilder();
      gsonb.registerTypeAdapter(java.util.Date.class, new DateTimeSerializer());
      Gson requestGson = gsonb.excludeFieldsWithoutExposeAnnotation().create();
      String requestJson = requestGson.toJson(this.licznik);
      RequestBody requestBody = RequestBody.create(HttpClient.jsonMediaType(), requestJson);

      //get auth header data
      Integer flota_user_id = AppSession.getInstance().getUserData().flota_user_id;
      String flota_user_rola = AppSession.getInstance().getUserData().flota_user_rola;

      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(url);
      requestBuilder.addHeader(ApiPaths.authHeader, authToken);
      // flota_user_id is turned into text with toString, so the session's user data must have it
      // set.
      requestBuilder.addHeader("flota_user_id", flota_user_id.toString());
      requestBuilder.addHeader("flota_user_role", flota_user_rola);
      requestBuilder.post(requestBody);
      requestBuilder.tag(requestTag);
      Request request = requestBuilder.build();

      //make network call
      resp = api.newCall(request).execute();

      responseBody = resp.body();

      //read the response body
      String body = responseBody.string();

      if (!resp.isSuccessful()) {
        throw new IOException(StringUtils.nullToEmpty(resp.code() + " " + resp.message()));
      } else {
        //assign api result
        Type type = new LicznikJobTypeToken(this).getType();

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new DateDeserializer());

        builder.excludeFieldsWithoutExposeAnnotation().create();
        //the response is parsed with the same Gson instance used for the request
        res = requestGson.fromJson(body, type);
      }

    } catch (final Exception e) {

      if(!isCancelled()) {
        res = new SimpleResponseModel<>();
        res.success = false;
        res.exception = e.getMessage();
        res.total = 1;
        res.data = null;
      }

    } finally {
      if (responseBody != null) {
        responseBody.close();
      }
    }

    return res;
  }

  private void publishStatus(String status) {
    publishProgress(status);
  }

  /**
   * params[0] is the base URL; the shared client is fetched on the worker thread before sending.
   */
  @Override
  protected SimpleResponseModel<JobData> doInBackground(String... params) {
    api = HttpClient.getInstance().getClient();

    return sendItem(params[0]);
  }

  protected void onProgressUpdate(String... values) {
    //publish progress to progress bar
    progressDialog.setMessage(values[0]);
  }

  /**
   * Closes the dialog first, then hands the model to the callback if one was given.
   */
  @Override
  protected void onPostExecute(Object result) {

    //hide progress dialog
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }

    if (callback != null) {
      this.callback.processFinish(result);
    }
  }

  @Override
  protected void onPreExecute() {
    progressDialog = new ProgressDialog(this.context);
    progressDialog.setTitle(context.getString(R.string.sending));
    progressDialog.setMessage(context.getString(R.string.please_wait));
    // The dialog cannot be closed by back press; the negative button triggers cancellation through
    // LicznikSenderCancelListener.
    progressDialog.setCancelable(false);
    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Anuluj", new LicznikSenderCancelListener(this));
    progressDialog.show();
  }
}
