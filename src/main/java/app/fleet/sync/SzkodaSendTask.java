/*
 * Sends one locally stored Szkoda record to the server in three dependent stages and removes it
 * locally once all of them succeed. sendAll first posts the record through sendSzkodaRecord, whose
 * reply supplies the JobData kept in jobData. uploadAttachments then posts each stored attachment
 * with that job's job_id header, and sendSzkoda finally posts jobData to the commit path.
 * Cancellation is checked between stages and before each attachment, and the shared requestTag is
 * handed to SzkodaCancelListener through this task. Only after the commit succeeds are the sent
 * files, the attachment rows and the record deleted.
 */
package app.fleet.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;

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
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.JobData;
import pl.tallevel.flota.models.SimpleResponseModel;
import pl.tallevel.flota.models.Szkoda;
import pl.tallevel.flota.models.ZalacznikTypkDokView;
import pl.tallevel.flota.utils.AttachmentFiles;
import pl.tallevel.flota.utils.DateDeserializer;
import pl.tallevel.flota.utils.DateTimeSerializer;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class SzkodaSendTask extends AsyncTask<String, String, Object> {

    private String authToken;
    private Context context;
    private OkHttpClient apiClient;

    private Integer thumbnailSize;
    private Szkoda szkoda;
    /**
     * Null until the insert stage succeeds; uploadAttachment and sendSzkoda dereference it, so
     * they must run after that stage.
     */
    private JobData jobData = null;
    private ProcessFinishListener callback = null;
    private ProgressDialog progressDialog;

    String requestTag = "req";

    /**
     * Names of every file picked up for upload, added before its request is sent, so
     * deleteSavedFiles covers each file this run touched.
     */
    private List<String> savedFileNames = new ArrayList<>();
    private List<ZalacznikTypkDokView> attachments;
    /**
     * Used as the form's grupa value, as the repository group for loading attachments and for
     * deleting them.
     */
    private String groupName = "SA_SZKODY";

    public SzkodaSendTask(String authToken, Context context, Szkoda szkoda, ProcessFinishListener callback) {
        this.context = context;
        this.szkoda = szkoda;
        this.callback = callback;
        this.authToken = authToken;
        String thumbnailSizeStr = ConfigRepo.getConfigValue(ConfigRepo.picMaxWidthKey);
        thumbnailSize = IntParser.parseIntOrDefault(thumbnailSizeStr, 0);
    }

    /**
     * Posts jobData as JSON to the commit URL and returns the parsed reply; a reply with success
     * false raises IOException, and once the task is cancelled the exception is swallowed and null
     * is returned.
     */
    private SimpleResponseModel<JobData> sendSzkoda(String serviceUrl) throws Exception {
        String jsonString = "";
        ResponseBody body = null;
        try {
            GsonBuilder builder = new GsonBuilder();
            // DateTimeSerializer shapes outgoing Date fields, while the reply below is read with
            // DateDeserializer.
            builder.registerTypeAdapter(Date.class, new DateTimeSerializer());
            Gson gson = builder.excludeFieldsWithoutExposeAnnotation().create();

            jsonString = gson.toJson(jobData);
            RequestBody requestBody = RequestBody.create(HttpClient.jsonMediaType(), jsonString);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(serviceUrl);
            requestBuilder.addHeader(ApiPaths.authHeader, authToken);
            requestBuilder.post(requestBody);
            requestBuilder.tag(requestTag);
            Request request = requestBuilder.build();
            Response response = apiClient.newCall(request).execute();
            body = response.body();
            jsonString = body.string();
            if (!response.isSuccessful())
                throw new IOException(StringUtils.nullToEmpty(response.code() + " " + response.message()));
            Type responseType = new SzkodaCommitResponseType(this).getType();
            builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class, new DateDeserializer());
            gson = builder.excludeFieldsWithoutExposeAnnotation().create();
            SimpleResponseModel<JobData> result = gson.fromJson(jsonString, responseType);
            if (!result.success)
                throw new IOException(result.exception);
            return result;
        } catch (Exception e) {
            // Errors after cancellation are not rethrown, so a cancelled task ends quietly with
            // null.
            if (!isCancelled()) {
                throw new Exception(e.getMessage());
            }
        } finally {
            if (body != null)
                body.close();
        }
        return null;
    }

    /**
     * Removes the record's attachment rows by group and id before deleting the record itself;
     * getId is read first for that lookup.
     */
    private void deleteSzkoda() {
        long id = szkoda.getId();
        ZalacznikRepo.deleteZalaczniki(groupName, id);
        szkoda.delete();
    }

    /**
     * Does nothing when the item is null, its url is empty or the file is missing; otherwise posts
     * the image to the buffer URL and throws on an HTTP error status or a reply with success
     * false, which aborts the remaining uploads and the commit.
     */
    private void uploadAttachment(ZalacznikTypkDokView zItem, String serviceUrl) throws Exception {

        ResponseBody body = null;
        try {
            if (zItem != null)
                if (zItem.url.length() > 0) {
                    File sourceFile = new File(zItem.url);
                    if (sourceFile.exists()) {
                        String file_name = sourceFile.getName();
                        // Recorded before the request, so the name is listed even if this upload
                        // later fails.
                        savedFileNames.add(file_name);
                        Bitmap bmp = null;
                        // With a positive configured size the image is downsampled and re-encoded
                        // as JPEG at quality 99; otherwise, or if decoding gives no bitmap, the
                        // file is sent as is.
                        if (thumbnailSize > 0)
                            bmp = BitmapUtils.decodeSampledBitmap(sourceFile, thumbnailSize);

                        RequestBody file_body;
                        if (bmp == null)
                            file_body = RequestBody.create(MediaType.parse("image/png"), sourceFile);
                        else {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            bmp.compress(Bitmap.CompressFormat.JPEG, 99, bos);
                            byte[] bitmapdata = bos.toByteArray();
                            file_body = RequestBody.create(MediaType.parse("image/png"), bitmapdata);
                        }

                        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                        multipartBuilder.setType(MultipartBody.FORM);
                        multipartBuilder.addFormDataPart("tytul", zItem.nazwa.toString());
                        multipartBuilder.addFormDataPart("opis", zItem.dok_typ_opis);
                        multipartBuilder.addFormDataPart("file_name", file_name);
                        multipartBuilder.addFormDataPart("grupa", groupName);
                        // The file part carries a fixed filename, so the server gets the real name
                        // only through the file_name field above.
                        multipartBuilder.addFormDataPart("plik", "logo-square.png", file_body);
                        RequestBody formBody = multipartBuilder.build();
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.addHeader(ApiPaths.authHeader, authToken);
                        // Links this upload to the job created by the insert stage.
                        requestBuilder.addHeader("job_id", jobData.job_id.toString());
                        requestBuilder.url(serviceUrl);
                        requestBuilder.post(formBody);
                        requestBuilder.tag(requestTag);
                        Request request = requestBuilder.build();
                        Response response = apiClient.newCall(request).execute();
                        body = response.body();
                        // Read before the status check so the body is consumed and then closed in
                        // finally on every path.
                        String json = body.string();
                        if (!response.isSuccessful())
                            throw new IOException(StringUtils.nullToEmpty(response.code() + " " + response.message()));
                        Type responseType = new SzkodaAttachmentResponseType(this).getType();
                        GsonBuilder builder = new GsonBuilder();
                        builder.registerTypeAdapter(Date.class, new DateDeserializer());
                        Gson gson = builder.excludeFieldsWithoutExposeAnnotation().create();
                        SimpleResponseModel<String> formResponse = gson.fromJson(json, responseType);
                        if (!formResponse.success)
                            throw new Exception(formResponse.exception);
                    }
                }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        } finally {
            if (body != null)
                body.close();
        }
    }

    /**
     * Returns the commit reply on success and a failed model with total 1 when a stage fails; no
     * failure model is built once the task has been cancelled.
     */
    private SimpleResponseModel<JobData> sendAll(String baseUrl) {
        SimpleResponseModel<JobData> result = null;
        boolean isSuccess = false;
        try {
            if (szkoda != null) {
                publishStatus("Dane zgłoszenia...");
                String insertUrl = baseUrl + ApiPaths.damageInsertPath();
                SimpleResponseModel<JobData> insertResult = sendSzkodaRecord(insertUrl);
                // sendSzkodaRecord reports transport and parse errors through this flag instead of
                // throwing.
                if (!insertResult.success)
                    throw new Exception(insertResult.exception);
                // The reply can succeed while the carried JobData reports its own failure; its
                // message then becomes the error.
                if (!insertResult.data.success)
                    throw new Exception(insertResult.data.message);
                // Kept for the attachment and commit stages, which both read it.
                jobData = insertResult.data;
                // Stops between stages once cancelled; the null return is not delivered, since
                // AsyncTask then calls onCancelled instead of onPostExecute.
                if (isCancelled())
                    return null;

                //attachments
                String attachFileUrl = baseUrl + ApiPaths.attachmentSaveBufferPath();
                uploadAttachments(attachFileUrl);
                if (isCancelled())
                    return null;

                publishStatus("Zapis danych...");
                String commitUrl = baseUrl + ApiPaths.damageCommitPath();
                result = sendSzkoda(commitUrl);

                if (!result.success)
                    throw new Exception(result.exception);
                if (!insertResult.data.success)
                    throw new Exception(insertResult.data.message);
                isSuccess = true;
                if (result == null)
                    throw new Exception("result is null");
            } else throw new Exception("SendOneItem: szItem is null");

            // Local cleanup happens only after the commit succeeded, so any failure or
            // cancellation leaves the record and its files in place.
            if (isSuccess) {
                deleteSavedFiles();
                deleteSzkoda();
            }

        } catch (Exception e) {
            // A cancelled task builds no failure model, since its result would not reach
            // onPostExecute.
            if (!isCancelled()) {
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
     * Looks each sent name up in the session's attachments storage directory, not at the item's
     * url path, and skips names with no file there.
     */
    private void deleteSavedFiles() {
        try {
            for (String file_name : savedFileNames) {
                File file = new File(AttachmentFiles.getStorageDirectory(AppSession.getAttachmentsFolder()), file_name);
                if (file.exists())
                    file.delete();
            }
        } catch (Exception e) {
            // cleanup failures are ignored
        }
    }

    /**
     * Loads the attachment views for this group and record id into the attachments field before
     * sending them in order.
     */
    private void uploadAttachments(String attachFileUrl) throws Exception {
        attachments = ZalacznikRepo.findZalacznikTypkDokViews(groupName, szkoda.getId());
        // i runs from 1 to total only for the status text, e.g. 2/5 while sending list index 1;
        // with no attachments the loop does nothing and sendAll proceeds to the commit.
        for (Integer i = 1, total = attachments.size(); i <= total; i++) {
            publishStatus("Załączniki... " + i + "/" + total);
            // Checked after posting the status and before each upload, so a cancel stops before
            // the next file and sendAll returns on its next check.
            if (isCancelled())
                break;
            uploadAttachment(attachments.get(i - 1), attachFileUrl);
        }
    }

    /**
     * Posts the Szkoda record as JSON to the insert URL with the user's id and role headers, and
     * returns the parsed reply without checking its flags; any error becomes a failed model with
     * total 1, or null when the task is cancelled.
     */
    private SimpleResponseModel<JobData> sendSzkodaRecord(String serviceUrl) {
        String jsonString = "";
        ResponseBody body = null;
        SimpleResponseModel<JobData> result = null;
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class, new DateTimeSerializer());
            Gson gson = builder.excludeFieldsWithoutExposeAnnotation().create();
            jsonString = gson.toJson(szkoda);
            RequestBody requestBody = RequestBody.create(HttpClient.jsonMediaType(), jsonString);
            // A null user id makes toString below throw, which ends in the failed model in the
            // catch block.
            Integer flota_user_id = AppSession.getInstance().getUserData().flota_user_id;
            String flota_user_rola = AppSession.getInstance().getUserData().flota_user_rola;
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(serviceUrl);
            requestBuilder.addHeader(ApiPaths.authHeader, authToken);
            requestBuilder.addHeader("flota_user_id", flota_user_id.toString());
            requestBuilder.addHeader("flota_user_role", flota_user_rola);
            requestBuilder.post(requestBody);
            requestBuilder.tag(requestTag);
            Request request = requestBuilder.build();
            Response response = apiClient.newCall(request).execute();
            body = response.body();
            jsonString = body.string();
            if (!response.isSuccessful())
                throw new IOException(StringUtils.nullToEmpty(response.code() + " " + response.message()));
            Type responseType = new SzkodaJobDataResponseType(this).getType();
            builder = new GsonBuilder();
            builder.registerTypeAdapter(Date.class, new DateDeserializer());
            gson = builder.excludeFieldsWithoutExposeAnnotation().create();
            // Gson fills only @Expose fields, the same rule used when serializing.
            result = gson.fromJson(jsonString, responseType);
        } catch (Exception e) {
            if (!isCancelled()) {
                result = new SimpleResponseModel<>();
                result.success = false;
                result.exception = e.getMessage();
                result.total = 1;
                result.data = null;
            }
        } finally {
            if (body != null)
                body.close();
        }
        return result;
    }

    /**
     * Wraps publishProgress, whose text onProgressUpdate shows as the dialog message on the UI
     * thread.
     */
    private void publishStatus(String message) {
        publishProgress(message);
    }

    @Override
    protected SimpleResponseModel<JobData> doInBackground(String... params) {
        // Fetched before sendAll because every request method reads this field.
        apiClient = HttpClient.getInstance().getClient();
        // params[0] must be the base URL; each stage appends its own path to it.
        return sendAll(params[0]);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        progressDialog.setMessage(values[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (callback != null) {
            // Receives the commit reply or a failed model; cancelled tasks skip this method.
            callback.processFinish(result);
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.sending));
        progressDialog.setMessage(context.getString(R.string.please_wait));
        // Back presses and outside touches are ignored, leaving the negative button with
        // SzkodaCancelListener as the only cancel path.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Anuluj", new SzkodaCancelListener(this));
        progressDialog.show();
    }
}
