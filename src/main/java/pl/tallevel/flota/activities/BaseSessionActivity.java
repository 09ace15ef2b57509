/*
 * Base activity that sends the user back to MainActivity on resume whenever the session reports a
 * sync is due, unless a subclass turned the check off. Every user interaction refreshes the stored
 * session timestamp while the logged flag holds "T".
 */
package pl.tallevel.flota.activities;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import app.repo.ConfigRepo;
import pl.tallevel.flota.application.AppSession;

public class BaseSessionActivity extends AppCompatActivity {

    protected boolean enableSessionCheck = true;

    /**
     * Subclasses call this before onResume runs to skip the redirect.
     */
    protected void disableSessionCheck() {
        enableSessionCheck = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (enableSessionCheck && AppSession.getInstance().isSyncDue()) {
            // The timestamp is reset to 0 before leaving. FLAG_ACTIVITY_CLEAR_TOP removes any
            // activities above an existing MainActivity in the task.
            ConfigRepo.putConfig(ConfigRepo.sessionTimestampKey, String.valueOf(0));
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onUserInteraction() {
        String sessionLogged = ConfigRepo.getConfigValue(ConfigRepo.sessionLoggedKey);
        if (sessionLogged.equals("T")) {
            ConfigRepo.putConfig(ConfigRepo.sessionTimestampKey, String.valueOf(System.currentTimeMillis()));
        }
    }
}
