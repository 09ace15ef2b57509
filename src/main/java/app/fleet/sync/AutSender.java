/*
 * Sends one locally stored AutoryzNag record to the server on a background thread, in three steps
 * run by sendItem. First, sendAutData posts the record and gets back a JobData. Next,
 * uploadAttachments posts each stored SA_AUTO attachment as a multipart form tagged with its
 * job_id. Last, sendAutItem posts that JobData to the commit path. Only when all steps succeed are
 * the temp files, attachment rows and record deleted. The jobData and savedFileNames fields carry
 * state between steps, so their order matters. A progress dialog opened in onPreExecute shows
 * publishStatus text and closes in onPostExecute, which passes the result to the callback.
 */
package app.fleet.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.repo.ConfigRepo;
import app.repo.ZalacznikRepo;
import app.util.BitmapUtils;
import app.util.HttpClient;
import app.util.IntParser;
import app.util.StringUtils;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.AutoryzNag;
import pl.tallevel.flota.models.JobData;
import pl.tallevel.flota.models.SimpleResponseModel;
import pl.tallevel.flota.models.ZalacznikTypkDokView;
import pl.tallevel.flota.utils.AttachmentFiles;
import pl.tallevel.flota.utils.DateDeserializer;
import pl.tallevel.flota.utils.DateTimeSerializer;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class AutSender extends AsyncTask<String, String, Object> {

  /**
   * Tag set on every request of this task, so HttpClient.cancelCalls can abort them together; it
   * is package-visible so a cancel listener can read it.
   */
  String requestTag = "req";
  private ProgressDialog progressDialog = null;
  private Context context = null;
  private AutoryzNag autItem = null;
  /**
   * Null until the insert step succeeds; sendAutItem serializes it and uploadAttachment reads its
   * job_id, so both must run after sendItem assigns it.
   */
  private JobData jobData = null;
  private ProcessFinishListener callback = null;
  /**
   * Maximum picture width from config; 0, which is also the result when the value does not parse,
   * turns resizing off.
   */
  private Integer thumbnailSize = 0;
  private List<ZalacznikTypkDokView> attachments;
  /**
   * Names of files picked up for upload; after a successful send, deleteTempFiles looks each name
   * up in the attachments storage folder.
   */
  private List<String> savedFileNames;
  private OkHttpClient api;
  /**
   * Group key used to find and delete this record's attachments, also sent as the grupa form
   * field.
   */
  private String attachmentGroup = "SA_AUTO";
  private String authToken;

  public AutSender(String authToken, Context context, AutoryzNag autItem, ProcessFinishListener callback) {
    this.savedFileNames = new ArrayList<>();
    this.context = context;
    this.autItem = autItem;
    this.callback = callback;
    this.authToken = authToken;

    //get max size of picture
    this.thumbnailSize = IntParser.parseIntOrDefault(ConfigRepo.getConfigValue(ConfigRepo.picMaxWidthKey), 0);
  }

  /**
   * Posts jobData as JSON to the commit URL and parses the reply. It throws on a non-2xx status or
   * success false, but returns null instead when the task is cancelled.
   */
  private SimpleResponseModel<JobData> sendAutItem(String url) throws Exception {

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

      // The body is read even on an error status, and finally closes it on every path.
      responseBody = resp.body();

      //read the response body
      String body = responseBody.string();

      if (!resp.isSuccessful()) {
        // The message is the status code and reason; for example, 404 with Not Found gives "404
        // Not Found".
        throw new IOException(StringUtils.nullToEmpty(resp.code() + " " + resp.message()));
      } else {
        //no response error
        Type type = new AutCommitTypeToken(this).getType();

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new DateDeserializer());

        Gson gson = builder.excludeFieldsWithoutExposeAnnotation().create();
        res = gson.fromJson(body, type);

        // A 2xx reply can still carry success false; its exception text becomes the error.
        if (!res.success) {
          throw new IOException(res.exception);
        }
      }

      return res;
    } catch (final Exception e) {
      // Rethrows only the message, losing the original exception type; when cancelled, the error
      // is dropped and the method returns null below.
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
   * Called only after the commit succeeded; it reads autItem's id for the attachment delete before
   * deleting the record itself.
   */
  private void removeAfterSend() {
    ZalacznikRepo.deleteZalaczniki(this.attachmentGroup, this.autItem.getId());
    this.autItem.delete();
  }

  /**
   * Skips silently when attach is null, its url is empty or the file no longer exists; any failure
   * is rethrown with its message only.
   */
  private void uploadAttachment(ZalacznikTypkDokView attach, String url) throws Exception {

    if (attach != null) {

      ResponseBody responseBody = null;

      try {
        if (attach.url.length() > 0) {
          File f = new File(attach.url);

          if (f.exists()) {

            String file_name = f.getName();

            //save current progressed file to the list
            savedFileNames.add(file_name);

            // bm stays null when resizing is off, which selects the original file below.
            Bitmap bm = null;

            if (this.thumbnailSize > 0) {
              bm = BitmapUtils.decodeSampledBitmap(f, thumbnailSize);
            }

            RequestBody imgBody = null;
            // Without a bitmap the file is streamed as is; otherwise the resized bitmap is
            // compressed to JPEG at quality 99 in memory.
            if (bm == null) {
              //send photo in original size
              imgBody = RequestBody.create(MediaType.parse("image/png"), f);
            } else {
              //resized photo
              ByteArrayOutputStream stream = new ByteArrayOutputStream();
              bm.compress(Bitmap.CompressFormat.JPEG, 99, stream);
              byte[] byteArray = stream.toByteArray();
              imgBody = RequestBody.create(MediaType.parse("image/png"), byteArray);
            }

            MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
            multiBuilder.setType(MultipartBody.FORM);
            multiBuilder.addFormDataPart("tytul", attach.nazwa.toString());
            multiBuilder.addFormDataPart("opis", attach.dok_typ_opis);
            multiBuilder.addFormDataPart("file_name", file_name);
            multiBuilder.addFormDataPart("grupa", this.attachmentGroup);
            // The file part uses a fixed part file name; the real name travels in the file_name
            // field.
            multiBuilder.addFormDataPart("plik", "logo-square.png", imgBody);
            MultipartBody requestBody = multiBuilder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.addHeader(ApiPaths.authHeader, this.authToken);
            // job_id comes from the insert reply, so this fails if jobData has not been set yet.
            requestBuilder.addHeader("job_id", jobData.job_id.toString());
            requestBuilder.url(url);
            requestBuilder.post(requestBody);
            requestBuilder.tag(this.requestTag);
            Request request = requestBuilder.build();

            Response resp = api.newCall(request).execute();
            responseBody = resp.body();

            //read the response body
            String body = responseBody.string();

            if (!resp.isSuccessful()) {
              throw new IOException(StringUtils.nullToEmpty(resp.code() + " " + resp.message()));
            }

            Type type = new AutAttachmentTypeToken(this).getType();
            GsonBuilder builder = new GsonBuilder();

            builder.registerTypeAdapter(Date.class, new DateDeserializer());
            Gson gson = builder.excludeFieldsWithoutExposeAnnotation().create();

            SimpleResponseModel<String> result = gson.fromJson(body, type);

            if (!result.success) {
              throw new Exception(result.exception);
            }
          }

        }

      } catch (Exception e) {
        throw new Exception(e.getMessage());
      } finally {
        if (responseBody != null) {
          responseBody.close();
        }
      }
    }
  }

  /**
   * Returns null when cancelled between steps. Any error while not cancelled becomes a failed
   * model carrying its message, so errors reach the callback instead of being thrown.
   */
  private SimpleResponseModel<JobData> sendItem(String baseUrl) {

    SimpleResponseModel<JobData> itemModel;
    SimpleResponseModel<JobData> result = null;
    Boolean success = false;

    try {

      if (autItem == null) {
        throw new Exception("SendOneItem: autItem is null");
      }

      publishStatus("Dane zgłoszenia...");
      // Errors come back as a model with success false and null data; success is checked first so
      // that the null data is never read.
      itemModel = sendAutData(baseUrl + ApiPaths.authInsertPath());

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

      // Cancellation is checked between network steps; Android runs onCancelled instead of
      // onPostExecute for a cancelled task, so this null does not reach the callback.
      if (isCancelled()) {
        return null;
      }

      // Attachments go up before the commit, so a failed upload stops the send and nothing is
      // committed or deleted.
      uploadAttachments(baseUrl + ApiPaths.attachmentSaveBufferPath());

      if (isCancelled()) {
        return null;
      }

      publishStatus("Zapis danych...");
      result = sendAutItem(baseUrl + ApiPaths.authCommitPath());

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

      // Local cleanup happens only after the commit step passed: temp files first, then attachment
      // rows and the record.
      if (success) {
        deleteTempFiles();
        removeAfterSend();
      }

    } catch (final Exception e) {
      // When cancelled, the error is ignored and result keeps its earlier value.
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
   * Deletes the uploaded files by name from the attachments storage folder; every error is
   * swallowed so removeAfterSend still runs.
   */
  private void deleteTempFiles() {

    try {
      for (String file_name : savedFileNames) {
        File f = new File(AttachmentFiles.getStorageDirectory(AppSession.getAttachmentsFolder()), file_name);

        if (f.exists()) {
          f.delete();
        }
      }
    } catch (Exception e) {

    }
  }

  /**
   * Loads the record's attachments and uploads them one by one, with status counting from 1: three
   * attachments show 1/3, 2/3, 3/3. Cancellation stops the loop quietly, while an upload error
   * propagates and skips the rest.
   */
  private void uploadAttachments(String url) throws Exception {
    this.attachments = ZalacznikRepo.findZalacznikTypkDokViews(attachmentGroup, autItem.getId());

    Integer all = this.attachments.size();
    Integer current = 1;

    for (ZalacznikTypkDokView attach : this.attachments) {
      publishStatus("Załączniki... " + current + "/" + all);

      if (isCancelled()) {
        break;
      }

      uploadAttachment(attach, url);
      current++;
    }
  }

  /**
   * Posts autItem as JSON to the insert URL with the user's id and role headers. It never throws:
   * on error it returns a failed model with total 1, or null if the task was cancelled.
   */
  private SimpleResponseModel<JobData> sendAutData(String url) {
    Response resp;
    SimpleResponseModel<JobData> res = null;
    ResponseBody responseBody = null;

    try {
      //serialize items to json body
      GsonBuilder gsonb = new GsonBuilder();
      gsonb.registerTypeAdapter(java.util.Date.class, new DateTimeSerializer());
      Gson requestGson = gsonb.excludeFieldsWithoutExposeAnnotation().create();
      String requestJson = requestGson.toJson(autItem);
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
        Type type = new AutJobTypeToken(this).getType();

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
   * params[0] is the base URL that each API path is appended to; the shared HTTP client is fetched
   * here on the worker thread.
   */
  @Override
  protected SimpleResponseModel<JobData> doInBackground(String... params) {
    api = HttpClient.getInstance().getClient();

    return sendItem(params[0]);
  }

  /**
   * The dialog exists because onPreExecute runs before any progress update.
   */
  protected void onProgressUpdate(String... values) {
    //publish progress to progress bar
    progressDialog.setMessage(values[0]);
  }

  /**
   * result is the model built by sendItem; the callback is called after the dialog is closed.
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
    // Back press cannot close the dialog, so the negative button is how the user cancels.
    progressDialog.setCancelable(false);
    progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Anuluj", new AutSenderCancelListener(this));
    progressDialog.show();
  }
}
