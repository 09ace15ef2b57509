/*
 * Supplies employee suggestions for a filterable list such as an autocomplete field. getFilter
 * hands out a PracownikFilter, whose background filtering calls queryEmployees and then replaces
 * items and notifies the list. queryEmployees makes a blocking HTTP GET with OkHttp to the
 * session's API URL, authenticated with the session token, and parses the reply with Gson into
 * ResponseModel<Pracownik>. getView shows surname and first name on one line and phone and e-mail
 * on the second.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.fleet.sync.ApiPaths;
import app.util.HttpClient;
import app.util.StringUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Pracownik;
import pl.tallevel.flota.models.ResponseModel;
import pl.tallevel.flota.utils.DateDeserializer;

/**
 * EmployeeAdapter
 *
 */
public class PracownikAdapter extends BaseAdapter implements Filterable {
    /**
     * Starts empty and is replaced whole by PracownikFilter.publishResults. It and context are
     * package-private so the filter can reach them.
     */
    List<Pracownik> items = new ArrayList<>();
    Context context;

    public PracownikAdapter(Context context) {
        this.context = context;
    }

    /**
     * Queries the API for employees matching the given surname.
     */
    final List<Pracownik> queryEmployees(Context context, String query) {
        // The surname is URL-encoded so that spaces and non-ASCII letters survive in the query
        // string.
        String url = AppSession.getInstance().getApiUrl() + "/pracownik/lista?nazwisko=" + URLEncoder.encode(query);
        ResponseModel<Pracownik> responseModel = null;
        ResponseBody responseBody = null;
        try {
            OkHttpClient client = HttpClient.getInstance().getClient();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.addHeader(ApiPaths.authHeader, AppSession.getInstance().getUserData().flota_api_token);
            requestBuilder.tag("req1");
            // execute() blocks until the reply arrives, so this must run off the main thread, as
            // it does inside Filter.performFiltering.
            Response response = client.newCall(requestBuilder.build()).execute();
            responseBody = response.body();
            // The body is read before the status check, so even an error reply is consumed. The
            // finally block closes it in both cases.
            String bodyStr = responseBody.string();

            if (!response.isSuccessful())
                throw new IOException(StringUtils.nullToEmpty(response.code() + " " + response.message()));

            Type responseType = new PracownikResponseType(this).getType();
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
            // Only fields marked with @Expose are filled, and Date fields go through
            // DateDeserializer.
            Gson gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();
            responseModel = gson.fromJson(bodyStr, responseType);
        }  catch (Exception ex) {
            // Any failure (network, HTTP status or JSON) is turned into a failure model with code
            // 002. Its data field is returned instead of an exception reaching the caller.
            responseModel = new ResponseModel<>();
            responseModel.success = false;
            responseModel.exception = ex.getMessage();
            responseModel.code = "002";
        } finally {
            if (responseBody != null)
                responseBody.close();
        }
        return responseModel.data;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new PracownikFilter(this);
    }

    @Override
    public Pracownik getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.simple_dropdown_item_2line, parent, false);
        }
        Pracownik item = getItem(position);
        ((TextView) convertView.findViewById(R.id.text1)).setText(item.nazwisko + " " + item.imie);
        ((TextView) convertView.findViewById(R.id.text2)).setText(item.getTelefon_kom() + " " + item.getEmail());
        return convertView;
    }
}
