/*
 * Turns a JSON response into ResponseModel<PojWypos> for a JsonRequestTask, which supplies gson,
 * context and the request itself. handleError wraps an error string in a failure model.
 * parseResponse also turns parse errors, and successful responses without data, into failure
 * models.
 */
package app.fleet.sync;

import android.content.Context;

import java.lang.reflect.Type;

import app.tasks.JsonRequestTask;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.PojWypos;
import pl.tallevel.flota.models.ResponseModel;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class PojWyposRequestTask extends JsonRequestTask<ResponseModel<PojWypos>> {

    @Override
    protected ResponseModel<PojWypos> handleError(String error) {
        ResponseModel<PojWypos> errorResult = new ResponseModel<>();
        errorResult.success = false;
        errorResult.message = "";
        errorResult.exception = error;
        errorResult.data = null;
        return errorResult;
    }

    @Override
    protected ResponseModel<PojWypos> parseResponse(String json) {
        // A response with success false passes through unchanged. Any exception here becomes
        // "class name: message", for example "com.google.gson.JsonSyntaxException: ..." for
        // malformed JSON, or "java.lang.Exception: " plus the no_data string when data is null.
        ResponseModel<PojWypos> result = null;
        try {

                Type type = new PojWyposResponseTypeToken(this).getType();
                result = gson.fromJson(json, type);

                if (result.success) {
                    if (result.data == null) {
                        throw new Exception(context.getString(R.string.no_data));
                    }
                }
        } catch (Exception ex) {
            String exName = ex.getClass().getCanonicalName();
            result = new ResponseModel<>();
            result.success = false;
            result.message = "";
            result.exception = exName + ": " + ex.getMessage();
            result.data = null;
        }
        return result;
    }

    public PojWyposRequestTask(String token, String url, Context context, ProcessFinishListener callback) {
        super(token, url, context, callback);
    }
}
