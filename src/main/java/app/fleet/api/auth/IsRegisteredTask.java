/*
 * Posts the user credentials to the URL it is given and reads the reply's data as
 * AuthApiFlotaUserData, under the checking-connection dialog title.
 */
package app.fleet.api.auth;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import pl.tallevel.flota.apimodels.AuthApiFlotaUserData;
import pl.tallevel.flota.apimodels.AuthApiUserData;
import pl.tallevel.flota.apimodels.ServerResponseModelSingle;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.utils.ProcessFinishListener;

/**
 * POST {auth}/user/isregistered; the listener gets a ServerResponseModelSingle<AuthApiFlotaUserData>.
 */
public class IsRegisteredTask extends AuthApiTask<AuthApiFlotaUserData> {
    public IsRegisteredTask(String url, AuthApiUserData userData, Context context, ProcessFinishListener callback) {
        super(url, userData, R.string.checking_connection, context, callback);
    }

    @Override
    protected Type responseType() {
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson builds
        // AuthApiFlotaUserData rather than a map.
        return new TypeToken<ServerResponseModelSingle<AuthApiFlotaUserData>>() {}.getType();
    }
}
