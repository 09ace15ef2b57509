/*
 * Uploads one locally stored assignment to the server as a staged job and then commits it, on an
 * AsyncTask background thread behind a progress dialog. sendItem sets the order of steps: sendJob
 * posts the item and returns the JobData whose job_id every later request carries; then
 * attachments, damages, equipment and two signatures are uploaded; finally sendCar commits the job
 * and returns vehicle data, which is copied into the local Car. All HTTP calls use the client
 * fetched in doInBackground and carry requestTag. Only after a full commit are the uploaded files
 * and the local records removed, and the resulting model is handed to the listener in
 * onPostExecute.
 */
package app.fleet.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import app.repo.CarRepo;
import app.repo.ConfigRepo;
import app.repo.PodpisRepo;
import app.repo.PojWyposRepo;
import app.repo.UszkodzenieRepo;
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
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Car;
import pl.tallevel.flota.models.JobData;
import pl.tallevel.flota.models.Podpis;
import pl.tallevel.flota.models.PojWypos;
import pl.tallevel.flota.models.Przydzial;
import pl.tallevel.flota.models.SimpleResponseModel;
import pl.tallevel.flota.models.Uszkodzenie;
import pl.tallevel.flota.models.ZalacznikTypkDokView;
import pl.tallevel.flota.utils.AttachmentFiles;
import pl.tallevel.flota.utils.DateDeserializer;
import pl.tallevel.flota.utils.DateTimeSerializer;
import pl.tallevel.flota.utils.ProcessFinishListener;
import pl.tallevel.flota.utils.UserRole;

/**
 * The single String parameter is the base server URL, progress values are status texts shown in
 * the dialog, and the result is the SimpleResponseModel built by sendItem.
 */
public class SendItemTask extends AsyncTask<String, String, Object> {
    private ProgressDialog progressDialog;
    private Context context;
    private Przydzial item;
    private JobData job = null;
    private List<ZalacznikTypkDokView> attachments;
    /**
     * Bare file names collected as files are uploaded; deleteTempFiles later resolves them against
     * the attachments storage directory, not against their original paths.
     */
    private List<String> savedFiles = new ArrayList<String>();
    private String token;
    private String group;
    /**
     * Set only by cancelSend and separate from AsyncTask's own isCancelled(); when true, the
     * remaining attachment and signature uploads and the commit are skipped.
     */
    private boolean cancelled;
    private ProcessFinishListener listener = null;

    /**
     * Target size for attachment downsampling; 0, the fallback when the config value does not
     * parse, sends attachments as the original files.
     */
    private Integer maxImageSize;

    /**
     * Every request built here is tagged with this value, so in-flight calls of this task can be
     * matched by tag.
     */
    String requestTag = "req";
    /**
     * Assigned only in doInBackground, so every send method depends on running after it.
     */
    private OkHttpClient api;

    public SendItemTask(String token, Context context, Przydzial item, String modulCode, ProcessFinishListener listener) {
        super();
        this.context = context;
        this.item = item;
        this.listener = listener;
        this.token = token;
        maxImageSize = IntParser.parseIntOrDefault(ConfigRepo.getConfigValue(ConfigRepo.picMaxWidthKey), 0);
        this.group = modulCode;
        cancelled = false;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.sending));
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        // Back presses are disabled by setCancelable(false), so this button is the only way the
        // user can interrupt the send from the dialog.
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Anuluj", new SendItemCancelListener(this));
        progressDialog.show();
    }

    @Override
    protected SimpleResponseModel<JobData>  doInBackground(String... urls) {
        // The client is fetched on the worker thread before any request is built; urls[0] is the
        // base URL to which each ApiPaths suffix is appended.
        api = HttpClient.getInstance().getClient();
        return sendItem(urls[0]);

    }

    public void cancelSend(){
        cancelled = true;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        progressDialog.setMessage(progress[0]);
    }

    /**
     * AsyncTask skips this method when the task was stopped with cancel(), so in that case the
     * listener is not notified from here.
     */
    @Override
    protected void onPostExecute(Object result) {
        if(progressDialog.isShowing())
            progressDialog.dismiss();
        if(listener!=null)
            listener.processFinish(result);
    }

    /**
     * Runs the whole upload and never throws: any failure becomes a model with success false and
     * the exception message, unless the task was cancelled, in which case null is returned.
     */
    private SimpleResponseModel<JobData> sendItem(String url) {
        Boolean success = false;
        SimpleResponseModel<JobData> response = null;
        try {
            if(null == item)
                throw new Exception("SendOneItem: szItem is null");
            reportMessage("Dane zgłoszenia...");

            // The job must be created first, because job.job_id is sent as a header by the damage,
            // equipment, attachment and signature uploads.
            SimpleResponseModel<JobData> respData = sendJob(url+ApiPaths.assignmentInsertPath());
            if(!respData.success)
                throw new Exception(respData.exception);
            if(!respData.data.success)
                throw new Exception(respData.data.message);

            job = respData.data;

            // isCancelled() is checked between stages because a cancelled task can still be
            // partway through; returning null here leaves the result empty.
            if(isCancelled()) return null;

            if(!cancelled) {
                sendAttachments(url + ApiPaths.attachmentSaveBufferPath());
            }

            if(isCancelled()) return null;
            //info do serwera o uszkodzeniach
            List<Uszkodzenie> damages = UszkodzenieRepo.findUszkodzeniaBySource(item.getId(), group);
            // Damages and equipment are checked only against isCancelled() above, not against the
            // cancelled flag, so they are still sent after cancelSend.
            if(damages.size() > 0) {
                sendDamages(damages, url+ApiPaths.damageSaveBufferPath());
            }

            List<PojWypos> pojWyp = PojWyposRepo.findPojWyposByPrzyItem(item.getId());
            if(null!= pojWyp && pojWyp.size()>0) {
                sendEquipment(pojWyp, url+ApiPaths.assignmentSaveWyposPath());
            }

            if(!cancelled) {
                //podpis fleet managera
                sendSignature(UserRole.prFM, url+ApiPaths.attachmentSaveBufferPath());
            }

            //podpis użytkownika
            if(!cancelled){
                sendSignature(UserRole.prUZYTKOWNIK, url+ApiPaths.attachmentSaveBufferPath());
            }

            //aktualizacja danych pojazdu
            if(cancelled){
                // Cancelled path: it reports success with data set to the staged job, without
                // committing and without local cleanup; the commit path below returns data null,
                // so a listener can tell the two cases apart by data.
                response = new SimpleResponseModel<JobData>();
                response.success = true;
                response.message = "Ok";
                response.total = 1;
                response.data = job;
            }
            else {
                reportMessage("Zapis danych...");
                SimpleResponseModel<Car> levelsData = sendCar(url + ApiPaths.assignmentCommitPath());
                if (!levelsData.success)
                    throw new Exception(levelsData.exception);
                if (!respData.data.success)
                    throw new Exception(respData.data.message);

                Car newCarAttr = levelsData.data;

                // The local Car is looked up by the pojazd_id from the commit reply, and only the
                // employee fields, the eight structure fields and the counter reading are
                // overwritten before saving.
                Car localCar = CarRepo.findCarByPojazdId(newCarAttr.pojazd_id);
                localCar.prac_id = newCarAttr.prac_id;
                localCar.prac_nazwisko = newCarAttr.prac_nazwisko;
                localCar.prac_imie = newCarAttr.prac_imie;
                localCar.prac_nr_prac = newCarAttr.prac_nr_prac;
                localCar.stru1 = newCarAttr.stru1;
                localCar.stru2 = newCarAttr.stru2;
                localCar.stru3 = newCarAttr.stru3;
                localCar.stru4 = newCarAttr.stru4;
                localCar.stru5 = newCarAttr.stru5;
                localCar.stru6 = newCarAttr.stru6;
                localCar.stru7 = newCarAttr.stru7;
                localCar.stru8 = newCarAttr.stru8;
                localCar.akt_stan_licz = newCarAttr.akt_stan_licz;
                localCar.save();
                success = true;
                response = new SimpleResponseModel<JobData>();
                response.success = true;
                response.message = "Ok";
                response.total = 1;
                // A successful commit carries no payload; success marks that cleanup below must
                // run.
                response.data = null;
            }

            // local cleanup only after a complete commit; errors here are reported like send errors
            if(success) {
                deleteTempFiles();
                clearLocalJob();
            }
        } catch (Exception ex) {
            // A cancelled task leaves response as it was, normally null, so an error caused by the
            // cancellation is not reported as a failure.
            if(!isCancelled()) {
                response = new SimpleResponseModel<JobData>();
                response.success = false;
                response.exception = ex.getMessage();
                response.total = 1;
                response.data = null;
            }
        }
        return response;
    }

    /**
     * Commits the staged job by posting it back as JSON and returns the reply with the updated
     * vehicle data; if the task was cancelled when an error occurred, it returns null instead of
     * throwing.
     */
    private SimpleResponseModel<Car> sendCar(String url)throws Exception {
        SimpleResponseModel<Car> resp = null;
        Response response = null;
        try {
            Gson gson;
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new DateTimeSerializer());
            gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();

            // Only @Expose fields of the job are serialized, and dates go through
            // DateTimeSerializer.
            String json = gson.toJson(job);
            RequestBody requestBody = RequestBody.create(HttpClient.jsonMediaType(), json);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url).addHeader(ApiPaths.authHeader, token).post(requestBody).tag(requestTag);
            Request request = requestBuilder.build();

            response = api.newCall(request).execute();
            // The body is read before the status check so that the error path can still close it
            // in finally.
            String resContent = response.body().string();

            if(!response.isSuccessful()) {
                throw new IOException(StringUtils.nullToEmpty(response.code()+" "+response.message()));
            }

            Type listType = new CarTypeToken(SendItemTask.this).getType();

            GsonBuilder gb = new GsonBuilder();
            gb.registerTypeAdapter(Date.class, new DateDeserializer());
            resp = gb.excludeFieldsWithoutExposeAnnotation().create().fromJson(resContent, listType);

            if (!resp.success) {
                throw new IOException(resp.exception);
            }
        } catch (Exception e) {
            // Any error, including an HTTP status or a success=false reply, is rethrown with only
            // its message, unless the task was cancelled.
            if(!isCancelled())
                throw new Exception(e.getMessage());
            resp = null;
        } finally {
            if (response != null) {
                response.body().close();
            }
        }
        return resp;
    }

    /**
     * Uploads the stored signature for the given role as a PNG; it returns silently when there is
     * no signature record, no file name, or no file on disk, but the name is added to savedFiles
     * before the file check.
     */
    private void sendSignature(UserRole role, String targetUrl) throws Exception{
        Podpis podpis = PodpisRepo.findPodpis(item.getId(), group, role.getValue());
        if(podpis != null && podpis.filename != null){
            savedFiles.add(podpis.filename);
            File fileSrc = new File(AttachmentFiles.getStorageDirectory(AppSession.getAttachmentsFolder()), podpis.filename);
            Response response = null;
            SimpleResponseModel<String> resp = null;
            if(fileSrc.exists()) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap bitmap = BitmapFactory.decodeFile(fileSrc.getPath());

                // Signatures stored with orientation HORIZONTAL are rotated 90 degrees before
                // upload.
                if(podpis.img_orientation.equals("HORIZONTAL"))
                    bitmap = BitmapUtils.rotateBitmap(bitmap, 90f);

                // Wider images are scaled to 400 px wide, for example 800x300 becomes 400 wide
                // with a height from scaleDimension; images 400 px wide or narrower are sent at
                // their own size.
                if(bitmap.getWidth() > 400){
                    int w = 400;
                    int h = BitmapUtils.scaleDimension(bitmap.getWidth(), bitmap.getHeight(), 400);
                    bitmap = BitmapUtils.scaleBitmap(bitmap, w, h);
                }

                // PNG is lossless, so the quality value 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);

                // For przy_rodzaj 0 with a role symbol S, the title becomes WYDANIE_PODPIS_S and
                // the file name wydanie_podpis_ followed by S in lower case and .png; any other
                // value uses the ZDANIE_ and zdanie_ prefixes.
                String title = "PODPIS_" + role.getSymbol();
                String fileName = title.toLowerCase() + ".png";
                if(item.przy_rodzaj == 0){
                    title = "WYDANIE_"+title;
                    fileName = "wydanie_" + fileName;
                }else{
                    title = "ZDANIE_"+title;
                    fileName = "zdanie_" + fileName;
                }

                MultipartBody multipart = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("tytul", title)
                        .addFormDataPart("opis", "PODPIS")
                        .addFormDataPart("file_name", fileName)
                        .addFormDataPart("grupa", group)
                        .addFormDataPart("plik", "logo-square.png", RequestBody.create(MediaType.parse("image/png"), stream.toByteArray()))
                        .build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.addHeader(ApiPaths.authHeader, token).addHeader("job_id", job.job_id.toString()).url(targetUrl).post(multipart).tag(requestTag);
                Request request = requestBuilder.build();

                try {

                    response = api.newCall(request).execute();
                    String resContent = response.body().string();

                    if (!response.isSuccessful()) {
                        throw new IOException(StringUtils.nullToEmpty(response.code() + " " + response.message()));
                    }
                    Type listType = new SignatureResponseType(this).getType();

                    GsonBuilder gb = new GsonBuilder();
                    gb.registerTypeAdapter(Date.class, new DateDeserializer());
                    resp = gb.excludeFieldsWithoutExposeAnnotation().create().fromJson(resContent, listType);

                    // A reply that parses to null is accepted here; only an explicit success=false
                    // is raised as an error.
                    if (resp != null && !resp.success) {
                        throw new IOException(StringUtils.nullToEmpty(resp.exception));
                    }
                } catch (Exception e) {
                    // Unlike the other upload methods, errors here are rethrown even when the task
                    // is cancelled.
                    throw new Exception(e.getMessage());
                } finally {
                    if(response != null)
                         response.body().close();
                }
            }
        }
    }

    /**
     * Posts all equipment records for the item as one JSON array; it throws on an HTTP error or a
     * success=false reply, unless the task is cancelled, in which case the error is dropped and
     * sendItem carries on.
     */
    private void sendEquipment(List<PojWypos> pojwys, String targetUrl) throws Exception{
        reportMessage("Wyposażenie...");
        Response response = null;
        SimpleResponseModel<String> resp = null;
        try {
            Gson gson;
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new DateTimeSerializer());
            gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(pojwys);
            RequestBody requestBody = RequestBody.create(HttpClient.jsonMediaType(), json);
            Request.Builder requestBuilder = new Request.Builder();
            // The job id is sent under the header bufor_id here, while the damage, attachment and
            // signature uploads use job_id.
            requestBuilder.url(targetUrl).addHeader(ApiPaths.authHeader, token).addHeader("bufor_id", job.job_id.toString()).post(requestBody)           .tag(requestTag);
            Request request = requestBuilder.build();

            response = api.newCall(request).execute();
            String resContent = response.body().string();

            if(!response.isSuccessful()) {
                throw new IOException(StringUtils.nullToEmpty(response.code()+" "+response.message()));
            }

            Type listType = new EquipmentResponseType(SendItemTask.this).getType();

            GsonBuilder gb = new GsonBuilder();
            gb.registerTypeAdapter(Date.class, new DateDeserializer());
            gb.excludeFieldsWithoutExposeAnnotation().create();
            resp = gson.fromJson(resContent, listType);

            if (!resp.success) {
                throw new Exception(resp.exception);
            }
        } catch (Exception e) {
            if(!isCancelled())
                throw new Exception(e.getMessage());
        } finally {
            if(response != null)
                response.body().close();
        }
    }
    /**
     * Posts every damage record for the item as one JSON array under the staged job id; it follows
     * the same error and cancellation rules as sendEquipment.
     */
    private void sendDamages(List<Uszkodzenie> damages, String targetUrl) throws Exception {
        reportMessage("Uszkodzenia...");

        Response response = null;
        try {
            Gson gson;
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new DateTimeSerializer());
            gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(damages);
            RequestBody requestBody = RequestBody.create(HttpClient.jsonMediaType(), json);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(targetUrl).addHeader(ApiPaths.authHeader, token).addHeader("job_id", job.job_id.toString()).post(requestBody)           .tag(requestTag);
            Request request = requestBuilder.build();

            response = api.newCall(request).execute();
            String resContent = response.body().string();

            if(!response.isSuccessful()) {
                throw new IOException(StringUtils.nullToEmpty(response.code()+" "+response.message()));
            }

            Type listType = new ItemDamageResponseType(SendItemTask.this).getType();

            GsonBuilder gb = new GsonBuilder();
            gb.registerTypeAdapter(Date.class, new DateDeserializer());
            gb.excludeFieldsWithoutExposeAnnotation().create();
            SimpleResponseModel<String> resp = gson.fromJson(resContent, listType);
            if(!resp.success)
                throw new Exception(resp.exception);
        } catch (Exception e) {
            if(!isCancelled())
                throw new Exception(e.getMessage());
        } finally {
            if(response != null)
                response.body().close();
        }
    }
    /**
     * Uploads one attachment as multipart form data; a null view, an empty url or a missing file
     * is skipped without error, and every other failure is rethrown even when the task is
     * cancelled.
     */
    private void sendAttachment(ZalacznikTypkDokView att, String targetUrl) throws Exception {
        if(att == null)
            return;
        if(att.url.length() <= 0) return;
        File fileSrc = new File(att.url);
        if(!fileSrc.exists()) return;
        String path = fileSrc.getName();

        // The name is recorded before the upload, so it ends up in savedFiles even if this upload
        // fails.
        savedFiles.add(path);

        Bitmap bitmap = null;
        // The bitmap is decoded only when a positive max size is configured; if it stays null, the
        // original file bytes are sent.
        if(maxImageSize > 0) {
            bitmap = BitmapUtils.decodeSampledBitmap(fileSrc, maxImageSize);
        }

        Response response = null;

        try {
            RequestBody requestBody;
            if (bitmap == null) {
                requestBody = RequestBody.create(MediaType.parse("image/png"), fileSrc);
            } else {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // A downsampled image is re-encoded as JPEG at quality 99, which replaces the
                // original bytes in the request.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 99, stream); //tutaj moge zmienic kompresje
                requestBody = RequestBody.create(MediaType.parse("image/png"), stream.toByteArray());
            }

            // The file part always has the same fixed name; the real file name goes to the server
            // in the file_name field.
            MultipartBody multipart = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("tytul", att.nazwa.toString())
                    .addFormDataPart("opis", att.dok_typ_opis)
                    .addFormDataPart("file_name", path)
                    .addFormDataPart("grupa", group)
                    .addFormDataPart("plik", "logo-square.png", requestBody)
                    .build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.addHeader(ApiPaths.authHeader, token).addHeader("job_id", job.job_id.toString()).url(targetUrl).post(multipart).tag(requestTag);
            Request request = requestBuilder.build();

            response = api.newCall(request).execute();
            String resContent = response.body().string();

            if (!response.isSuccessful()) {
                throw new IOException(StringUtils.nullToEmpty(response.code() + " " + response.message()));
            }

            Type listType = new ItemAttachmentResponseType(this).getType();

            GsonBuilder gb = new GsonBuilder();
            gb.registerTypeAdapter(Date.class, new DateDeserializer());
            SimpleResponseModel<String> resp = gb.excludeFieldsWithoutExposeAnnotation().create().fromJson(resContent, listType);

            if (!resp.success) {
                throw new Exception(resp.exception);
            }

        } catch (Exception e) {
            throw new Exception(e.getMessage());
        } finally {

            if (response != null)
                response.body().close();
        }
    }
    /**
     * Uploads the item's attachments one by one, in the order the repo returns them; the first
     * failure throws and stops the loop, so later attachments are not sent.
     */
    private void sendAttachments(String targetUrl) throws Exception {
        int lp = 1;
        attachments = ZalacznikRepo.findZalacznikTypkDokViews(group, item.getId());
        Integer ilZal = attachments.size();
        for(ZalacznikTypkDokView att : attachments){
            // With five attachments, the second pass shows "Załączniki... 2/5"; the message is
            // published before the cancel check, so it may name an item that is then not sent.
            String strLP = lp + "/" + ilZal;
            reportMessage("Załączniki... " + strLP);
            if(isCancelled()) break;
            sendAttachment(att, targetUrl);
            lp++;
        }
    }
    /**
     * Posts the assignment item as JSON and returns the parsed reply; it never throws, and it
     * turns errors into a success=false model, or returns null when the task is cancelled.
     */
    private SimpleResponseModel<JobData> sendJob(String targetUrl) {
        SimpleResponseModel<JobData> res = null;
        Gson gson = null;
        Response response = null;
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new DateTimeSerializer());
            gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(item);
            RequestBody requestBody = RequestBody.create(HttpClient.jsonMediaType(), json);

            // The user id and role come from the session's user data and are sent as extra headers
            // only on this first request.
            Integer userId = AppSession.getInstance().getUserData().flota_user_id;
            String userRola = AppSession.getInstance().getUserData().flota_user_rola;

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(targetUrl).addHeader(ApiPaths.authHeader, token).addHeader("flota_user_id", userId.toString()).addHeader("flota_user_role", userRola).post(requestBody).tag(requestTag);
            Request request = requestBuilder.build();

            response = api.newCall(request).execute();
            String resContent = response.body().string();

            if(!response.isSuccessful()) {
                throw new IOException(StringUtils.nullToEmpty(response.code()+" "+response.message()));
            }

            Type listType = new ItemJobDataResponseType(SendItemTask.this).getType();

            GsonBuilder gb = new GsonBuilder();
            gb.registerTypeAdapter(Date.class, new DateDeserializer());
            gb.excludeFieldsWithoutExposeAnnotation().create();
            // Parsed with the serializing Gson.
            res = gson.fromJson(resContent, listType);

        } catch (Exception ex) {
            if(!isCancelled()) {
                res = new SimpleResponseModel<JobData>();
                res.success = false;
                res.exception = ex.getMessage();
                res.total = 1;
                res.data = null;
            }
        } finally {
            if (response != null) {
                response.body().close();
            }
        }
        return res;
    }
    /**
     * publishProgress hands the text to onProgressUpdate on the UI thread, where it replaces the
     * dialog message.
     */
    private void reportMessage(String progress){
        publishProgress(progress);
    }
    /**
     * Deletes the recorded files from the attachments directory; failures are swallowed so cleanup
     * cannot turn a committed send into an error.
     */
    private void deleteTempFiles(){
        try{
            for(String fn : savedFiles) {
                File fileDel = new File(AttachmentFiles.getStorageDirectory(AppSession.getAttachmentsFolder()), fn);
                if (fileDel.exists())
                    fileDel.delete();
            }
        }catch(Exception e){}

    }
    /**
     * Removes the attachment rows of this group and item, then the item itself; an exception here
     * reaches sendItem's catch and replaces the success result.
     */
    private void clearLocalJob(){
        Long itemId = item.getId();
        ZalacznikRepo.deleteZalaczniki(group, itemId);
        item.delete();
    }
}
