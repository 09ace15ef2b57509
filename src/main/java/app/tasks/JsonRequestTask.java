package app.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import c.E;
import c.H;
import c.L;
import c.N;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.fleet.sync.ApiPaths;
import app.util.HttpClient;
import app.util.StringUtils;

import java.util.Date;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.utils.DateDeserializer;
import pl.tallevel.flota.utils.ProcessFinishListener;

public abstract class JsonRequestTask<Result> extends AsyncTask<Void, Void, Result> {
    private ProcessFinishListener callback = null;
    protected Context context;
    protected Gson gson;
    private ProgressDialog progressDialog;
    private String url;
    private String path;
    private E call;
    String requestTag = "req";



    public JsonRequestTask(String path, String url, Context context, ProcessFinishListener callback) {
        this.context = context;
        this.callback = callback;
        this.url = url;
        this.path = path;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();
    }

    protected abstract Result parseResponse(String responseBody);

    protected abstract Result handleError(String error);

    @Override
    protected Result doInBackground(final Void... params) {
        Result result = null;
            L response = null;
            N responseBody = null;
            try {

                call = HttpClient.getInstance().getClient();
                H.a_2 builder = new H.a_2();
                builder.b(this.url);
                builder.a(ApiPaths.authHeader, this.path);
                builder.a((Object) requestTag);
                H request = builder.a();
                response = call.a(request).execute();
                responseBody = response.j();
                String myResp = responseBody.n();

                if (response.o()) {
                    result = parseResponse(myResp);
                } else {
                    String message = StringUtils.nullToEmpty((Object) (String.valueOf(response.l()) + " " + response.p()));
                    result = handleError(message);
                }

            } catch(Exception e) {
                if(!isCancelled()) {
                    result = handleError(e.getMessage());
                }}
            finally {
                if (responseBody != null) {
                    responseBody.close();
                }
            }
        return result;
    }

    @Override
    protected void onPostExecute(Result r) {
        //hide the dialog
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        callback.processFinish(r);
    }

    @Override
    protected void onPreExecute(){

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.checking_connection));
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new JsonRequestCancelListener(this));
        progressDialog.show();
    }
}
