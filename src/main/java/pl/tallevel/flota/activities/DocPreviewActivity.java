/*
 * Hosts one DocumentPreviewFragment, built from the document type, id and URL in the intent
 * extras, and holds a progress dialog field that is dismissed when the activity is destroyed.
 */
package pl.tallevel.flota.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.modules.przydzialy.DocumentPreviewFragment;

public class DocPreviewActivity extends FragmentActivity{

    public ProgressDialog progressDialog;

    /**
     * Dismiss progres dialog
     */
    protected void dismissProgressDialog() {
        // Setting the field to null after dismissing lets the method run again, for example from
        // onDestroy after an earlier dismissal, without acting on an old dialog.
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_doc_preview);
        ButterKnife.bind(this);

        // getExtras() is read without a null check, so the activity has to be started with an
        // extras bundle; a missing doc_id reads as 0.
        String docType = getIntent().getExtras().getString("doc_type");
        int docId = getIntent().getExtras().getInt("doc_id");
        String url = getIntent().getExtras().getString("url");

        FragmentManager fragmentManager = getSupportFragmentManager();
        android.support.v4.app.Fragment fragment = DocumentPreviewFragment.newInstance(docType, docId, url);

        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame_container, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
