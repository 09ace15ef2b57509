/*
 * Downloads the full car list page by page on a background thread, saves each page's cars and
 * their KartaPal rows, and reports one ResponseModel<Car> to a ProcessFinishListener. onPreExecute
 * shows a horizontal progress dialog whose Cancel button reaches the task through
 * CarsPageCancelListener and requestTag. Either onPostExecute or onCancelled then hands a result
 * to the callback.
 */
package app.fleet.sync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

import app.fleet.ErrorFormatter;
import app.repo.CarRepo;
import app.util.HttpClient;
import app.util.StringUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Car;
import pl.tallevel.flota.models.KartaPal;
import pl.tallevel.flota.models.ResponseModel;
import pl.tallevel.flota.utils.DateDeserializer;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class CarsPageTask extends AsyncTask<String, Integer, ResponseModel<Car>> {

    private Context context;
    private boolean lastPageReached = false;
    private ProgressDialog progressDialog;
    private String loadingMessage = "Proszę czekać";
    private ProcessFinishListener callback = null;
    /**
     * Set on every page request and read by CarsPageCancelListener.
     */
    String requestTag = "req";
    private OkHttpClient client;

    private Integer carCount;

    public CarsPageTask(Context context, ProcessFinishListener callback) {
        this.context = context;
        carCount = 0;
        this.callback = callback;
    }

    @Override
    protected ResponseModel<Car> doInBackground(String... args) {
        ResponseBody body = null;
        ResponseModel<Car> result = null;
        // args[0] is the base API URL, and the result is still a template with four placeholders
        // that is filled on each pass of the loop.
        String url = args[0] + ApiPaths.carsListPath();
        Integer pageCount = 0;
        Integer pageNo = 0;
        Integer pageSize = 100;
        // Runs once, before any page is requested; pages are then saved one transaction at a time,
        // so a failure or cancel leaves only the pages saved up to that point.
        CarRepo.deleteAllCars();
        client = HttpClient.getInstance().getClient();
        try {
            while (!lastPageReached && !isCancelled()) {
                Log.d("pageNo", pageNo.toString());
                // Incremented before use, so the first request asks for page_no=1.
                pageNo++;

                // With 3 pages, fetching page 2 gives 2*100/3 = 66, because integer division
                // runs before Math.round.
                if(pageNo > 1 && pageCount > 0) {
                    publishProgress(Math.round(((pageNo * 100) / pageCount)));
                }

                final String newUrl = String.format(url,
                        AppSession.getInstance().getUserData().flota_user_rola.toUpperCase(),
                        String.valueOf(AppSession.getInstance().getUserData().flota_user_id),
                        pageNo.toString(), pageSize.toString());

                Request.Builder builder = new Request.Builder();
                builder.url(newUrl);
                builder.addHeader(ApiPaths.authHeader, AppSession.getInstance().getUserData().flota_api_token);
                builder.tag(requestTag);
                Request request = builder.build();
                Response response = client.newCall(request).execute();

                body = response.body();
                // The body is read before the status check, so an error response is drained too;
                // the last body is also closed in the finally block.
                String json = body.string();

                if (!response.isSuccessful()) {
                    // A non-2xx status becomes an IOException with text such as "500 Internal
                    // Server Error", which the catch below turns into the failure result.
                    throw new IOException(StringUtils.nullToEmpty(String.valueOf(response.code()) + " " + response.message()));
                }

                Type type = new CarsResponseTypeToken(this).getType();
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());

                // If the user cancelled while the request was in flight, parsing and saving are
                // skipped and the loop condition ends the run.
                if(!isCancelled()) {
                    result = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create().fromJson(json, type);
                    // an unsuccessful page ends the loop as an error
                    if(result == null || !result.success) {
                        throw new IOException(result == null ? null : result.exception);
                    }
                    // Derived from the first page's total: 250 cars with pageSize 100 gives
                    // ceil(2.5) = 3 pages.
                    if(pageCount == 0) {
                        pageCount = result.total;
                        pageCount = (int)Math.ceil((double)pageCount / pageSize);
                    }

                    // A single page never reaches the pageNo > 1 branch above, so full progress is
                    // published here instead.
                    if(pageCount <= 1) {
                        publishProgress(100);
                    }

                    if(result.data != null) {
                        if (result.data.size() > 0) {
                            // With 250 cars, page 3 holds 50 and stops the loop. With exactly 200,
                            // page 2 is full, so page 3 is requested and its empty list ends the
                            // loop through the else branch.
                            if (result.total <= pageSize || result.data.size() < pageSize) {
                                lastPageReached = true;
                            }
                            // endTransaction in the finally block rolls the page back if a save
                            // throws before setTransactionSuccessful is reached.
                            ActiveAndroid.beginTransaction();
                            try {
                                for (Car car : result.data) {
                                    // A cancel breaks out of the page, but the transaction is
                                    // still marked successful, so cars saved before the break are
                                    // kept.
                                    if (isCancelled()) break;
                                    car.save();
                                    if(car.karty_pal != null) {
                                        for (KartaPal kartaPal : car.karty_pal) {
                                            // car.save() must come first so that getId() returns
                                            // the row id linking each KartaPal row to its car.
                                            kartaPal.car_item_id = car.getId();
                                            kartaPal.save();
                                        }
                                    }
                                    carCount++;
                                }
                                ActiveAndroid.setTransactionSuccessful();
                            } finally {
                                ActiveAndroid.endTransaction();
                            }
                        } else {
                            lastPageReached = true;
                        }
                    } else {
                        lastPageReached = true;
                    }
                }
            }
        } catch (Exception ex) {
            // When the task is cancelled, no failure model is built and AsyncTask passes the
            // result to onCancelled instead. Otherwise the text comes from ErrorFormatter, with
            // code "001".
            if (!isCancelled()) {
                String exception = ErrorFormatter.format(ex, "RENT");
                result = new ResponseModel<>();
                result.success = false;
                result.exception = exception;
                result.code = "001";
            }

        } finally {
            if (body != null) body.close();
        }
        return result;
    }

    @Override
    protected void onCancelled(ResponseModel<Car> result) {
        super.onCancelled(result);
        ResponseModel<Car> errorResult = new ResponseModel<>();
        errorResult.success = false;
        errorResult.exception = "Anulowano";
        errorResult.code = "-1";
        callback.processFinish(errorResult);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        progressDialog.setMessage(loadingMessage);
        progressDialog.setProgress(progress[0]);
        progressDialog.setMax(100);
    }

    @Override
    protected void onPostExecute(ResponseModel<Car> result) {
        if(progressDialog.isShowing()) progressDialog.dismiss();
        callback.processFinish(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.fetching_data));
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back presses and outside taps do not close the dialog; the negative button is the only
        // way to stop the task.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Anuluj", new CarsPageCancelListener(this));
        progressDialog.show();
    }
}
