/*
 * Fetches the server's WebConfig with a GET, because a null body makes AuthApiTask skip the POST,
 * and can set its own User-Agent.
 */
package app.fleet.api.auth;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import okhttp3.Request;
import pl.tallevel.flota.apimodels.ServerResponseModelSingle;
import pl.tallevel.flota.apimodels.WebConfig;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.utils.ProcessFinishListener;

/**
 * GET url + "/version"; the listener gets a ServerResponseModelSingle<WebConfig>.
 */
public class VersionTask extends AuthApiTask<WebConfig> {
    private String userAgent;

    public VersionTask(String userAgent, String url, Context context, ProcessFinishListener callback) {
        // The suffix is appended as is, so a url that ends in "/" gives "//version".
        super(url + "/version", null, R.string.checking_connection, context, callback);
        this.userAgent = userAgent;
    }

    @Override
    protected void addHeaders(Request.Builder builder) {
        // An empty user agent leaves OkHttp's own.
        if (userAgent != null && !userAgent.isEmpty()) {
            // header() replaces any User-Agent value already on the builder.
            builder.header("User-Agent", userAgent);
        }
    }

    @Override
    protected Type responseType() {
        return new TypeToken<ServerResponseModelSingle<WebConfig>>() {}.getType();
    }
}
