/*
 * Uploads one stored attachment image to the server as a multipart form on a background thread
 * while a progress dialog is shown. onPreExecute builds the dialog and its cancel button.
 * doInBackground takes the base URL from the first parameter and runs sendAttachment, which calls
 * uploadAttachmentFile. onPostExecute closes the dialog and passes the result to the callback.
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
import java.util.Date;

import app.repo.ConfigRepo;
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
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.SimpleResponseModel;
import pl.tallevel.flota.models.ZalacznikTypkDokView;
import pl.tallevel.flota.utils.DateDeserializer;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class AttachmentSendTask extends AsyncTask<String, String, Object> {
    private String authToken;
    private Context context;
    private OkHttpClient apiClient;
    private Integer thumbnailSize;
    private ZalacznikTypkDokView attachment;
    private ProcessFinishListener callback = null;
    private ProgressDialog progressDialog;

    /**
     * Package-private so AttachmentCancelListener can cancel calls by this tag; the request built
     * by this task carries it.
     */
    String requestTag = "req";

    public AttachmentSendTask(String authToken, Context context, ZalacznikTypkDokView attachment, ProcessFinishListener callback) {
        this.context = context;
        this.attachment = attachment;
        this.callback = callback;
        String thumbnailSizeStr = ConfigRepo.getConfigValue(ConfigRepo.picMaxWidthKey);
        // A config value of 800 passes 800 to BitmapUtils.decodeSampledBitmap on upload; a value
        // that does not parse falls back to the default 0, which sends the original file bytes.
        thumbnailSize = IntParser.parseIntOrDefault(thumbnailSizeStr, 0);
        this.authToken = authToken;
    }

    /**
     * Never returns null: any exception, including the one raised when uploadAttachmentFile
     * returns null for a missing file, becomes a failed model with total 1 and no data.
     */
    private SimpleResponseModel<String> sendAttachment(String baseUrl) {
        SimpleResponseModel<String> result;
        try {
            // publishProgress runs onProgressUpdate on the UI thread, which shows this text in the
            // dialog.
            publishProgress("Zapis danych...");
            String serviceUrl = baseUrl + ApiPaths.attachmentAddPath();
            result = uploadAttachmentFile(serviceUrl);
            if (!result.success)
                throw new Exception(result.exception);
        } catch (Exception e) {
            result = new SimpleResponseModel<>();
            result.success = false;
            result.exception = e.getMessage();
            result.total = 1;
            result.data = null;
        }
        return result;
    }

    /**
     * Returns null without sending anything when the attachment is null, its url is empty or no
     * file exists at that path; otherwise it posts the form and returns the parsed reply, throwing
     * on an HTTP error status or a reply whose success flag is false.
     */
    private SimpleResponseModel<String> uploadAttachmentFile(String serviceUrl) throws Exception {
        String jsonString;
        ResponseBody body = null;
        SimpleResponseModel<String> result = null;
        try {
            if (attachment != null)
                if (attachment.url.length() > 0) {
                    File sourceFile = new File(attachment.url);
                    if (sourceFile.exists()) {
                        String file_name = sourceFile.getName();
                        Bitmap bmp = null;
                        // Downsampling is tried only for a positive size; if it yields no bitmap
                        // the original file is sent unchanged.
                        if (thumbnailSize > 0)
                            bmp = BitmapUtils.decodeSampledBitmap(sourceFile, thumbnailSize);
                        RequestBody file_body;
                        if (bmp == null)
                            file_body = RequestBody.create(MediaType.parse("image/png"), sourceFile);
                        else {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // Re-encodes the decoded bitmap as JPEG at quality 99 into memory, so
                            // the request body is the compressed bytes rather than the file.
                            bmp.compress(Bitmap.CompressFormat.JPEG, 99, bos);
                            byte[] bitmapdata = bos.toByteArray();
                            file_body = RequestBody.create(MediaType.parse("image/png"), bitmapdata);
                        }

                        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                        multipartBuilder.setType(MultipartBody.FORM);
                        multipartBuilder.addFormDataPart("link_id", attachment.zrodlo_id.toString());
                        multipartBuilder.addFormDataPart("grupa", attachment.zrodlo.toString());
                        multipartBuilder.addFormDataPart("tytul", attachment.nazwa.toString());
                        multipartBuilder.addFormDataPart("opis", attachment.dok_typ_opis.toString());
                        multipartBuilder.addFormDataPart("file_name2", file_name);
                        // The file name goes out twice, once as the plain file_name2 field and
                        // once as the filename of the file part.
                        multipartBuilder.addFormDataPart("file_name", file_name, file_body);
                        RequestBody formBody = multipartBuilder.build();
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.addHeader(ApiPaths.authHeader, authToken);
                        requestBuilder.url(serviceUrl);
                        requestBuilder.post(formBody);
                        requestBuilder.tag(requestTag);
                        Request request = requestBuilder.build();
                        // execute() blocks until the reply arrives; this method is only reached
                        // from doInBackground, off the UI thread.
                        Response response = apiClient.newCall(request).execute();
                        body = response.body();
                        // The body is read before the status check so an error reply is still
                        // consumed, and the finally block closes it on every path.
                        jsonString = body.string();
                        if (!response.isSuccessful())
                            throw new IOException(StringUtils.nullToEmpty(response.code() + " " + response.message()));
                        Type responseType = new AttachmentSendResponseType(this).getType();
                        GsonBuilder builder = new GsonBuilder();
                        builder.registerTypeAdapter(Date.class, new DateDeserializer());
                        Gson gson = builder.excludeFieldsWithoutExposeAnnotation().create();
                        result = gson.fromJson(jsonString, responseType);
                        if (!result.success)
                            throw new Exception(result.exception);
                    }
                }
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        } finally {
            if (body != null)
                body.close();
        }
        return result;
    }


    @Override
    protected SimpleResponseModel<String> doInBackground(String... params) {
        // The client is fetched here and stored in the field that uploadAttachmentFile uses, so
        // that field is set before any request.
        apiClient = HttpClient.getInstance().getClient();
        // The caller must pass the base URL as the first execute argument.
        return sendAttachment(params[0]);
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
            // Upload failures arrive as a model with success false; a cancelled task gets
            // onCancelled instead of this method, so the callback is not called.
            callback.processFinish(result);
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.sending));
        progressDialog.setMessage(context.getString(R.string.please_wait));
        // Back presses and outside touches are ignored, so the negative button wired to
        // AttachmentCancelListener is the only way to cancel.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Anuluj", new AttachmentCancelListener(this));
        progressDialog.show();
    }
}
