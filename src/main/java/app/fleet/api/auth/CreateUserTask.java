/*
 * Sends user data as a JSON POST to the URL it is given and reads the reply's data as a plain
 * Object; MainActivity also uses it for changepassword.
 */
package app.fleet.api.auth;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import pl.tallevel.flota.apimodels.AuthApiUserData;
import pl.tallevel.flota.apimodels.ServerResponseModelSingle;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.utils.ProcessFinishListener;

/**
 * POST {auth}/user/create; the listener gets a ServerResponseModelSingle whose data is unused.
 */
public class CreateUserTask extends AuthApiTask<Object> {
    /**
     * The progress dialog takes the "sending" title.
     */
    public CreateUserTask(String url, AuthApiUserData userData, Context context, ProcessFinishListener callback) {
        super(url, userData, R.string.sending, context, callback);
    }

    @Override
    protected Type responseType() {
        return new TypeToken<ServerResponseModelSingle<Object>>() {}.getType();
    }
}
