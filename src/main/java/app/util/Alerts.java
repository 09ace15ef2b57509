/*
 * Static helpers for user feedback: vibration through the system Vibrator service, toasts, and
 * alert dialogs whose single OK button either just dismisses, or dismisses and then reports back
 * through a ProcessCallbackListener.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;

import pl.tallevel.flota.utils.ProcessCallbackListener;

public class Alerts {
    public static void vibrateDefault(Context context) {
        // Pattern values alternate off and on times in milliseconds: start at once, buzz 80 ms,
        // pause 200 ms, buzz 80 ms.
        long pattern[] = { 0, 80, 200, 80 };
        vibratePattern(context, pattern);
    }

    public static void vibrateFor(Context context, Integer duration) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }

    public static void showToast(Context context, String message, Boolean isShort) {
        Toast.makeText(context, message, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    public static void showAlert(Context context, String caption, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Not cancelable, so pressing back or tapping outside does not close it; only the OK
        // button does.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setTitle(caption);
        alertDialog.setButton("OK", new DismissListener());
        alertDialog.show();
    }

    public static void showCallbackAlert(Context context, String caption, String message, ProcessCallbackListener listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setTitle(caption);
        // The listener gets the button's which value after the dialog has been dismissed.
        alertDialog.setButton("OK", new CallbackClickListener(listener));
        alertDialog.show();
    }

    public static void vibratePattern(Context context, long[] pattern) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A repeat index of -1 plays the pattern once without looping.
        vibrator.vibrate(pattern, -1);
    }
}
