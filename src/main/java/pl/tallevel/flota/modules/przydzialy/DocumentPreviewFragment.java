/*
 * Shows a single document in a WebView. newInstance stores the type name, id and URL in the
 * arguments. onCreateView binds the views, and LoadFormData reads the arguments back, sets a title
 * that matches the type, configures the WebView and loads the URL.
 */
package pl.tallevel.flota.modules.przydzialy;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.tallevel.flota.application.AppInit;
import pl.tallevel.flota.fleetmobility.R;

public class DocumentPreviewFragment extends android.support.v4.app.Fragment{

    /**
     * All four values are set in onCreateView or LoadFormData from the activity and the arguments.
     */
    private int doc_id;
    private pl.tallevel.flota.utils.DocumentType doc_type;
    private Context ctx;
    private String sLoadUrl;

    TextView txtDocTitle;
    WebView docPreview;


    public static DocumentPreviewFragment newInstance(String doc_type, int doc_id, String preview_url)
    {
        // Keys written here must match the ones read back in LoadFormData.
        DocumentPreviewFragment fragment = new DocumentPreviewFragment();

        Bundle args = new Bundle();
        args.putString("doc_type", doc_type);
        args.putInt("doc_id", doc_id);
        args.putString("preview_url", preview_url);

        fragment.setArguments(args);

        return fragment;
    }

    /// Create a new view for the fragment.
    /// Called on creation the fragment UI where we create the user interface.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        ctx = getActivity();

        view = inflater.inflate(R.layout.fragment_document_preview, container, false);
        // Binding must come before LoadFormData, which writes to txtDocTitle and docPreview.
        ButterKnife.bind(this, view);

        LoadFormData();

        return view;
    }

    private void LoadFormData() {

        // valueOf needs the exact constant name; an unknown name throws IllegalArgumentException
        // and a missing argument throws NullPointerException, so the view is not created.
        doc_type = pl.tallevel.flota.utils.DocumentType.valueOf(getArguments().getString("doc_type"));
        doc_id = getArguments().getInt("doc_id");
        sLoadUrl = getArguments().getString("preview_url");

        // A type without a case keeps the title set in the layout.
        switch (doc_type) {

            case dcUmowa: { // Umowa
                txtDocTitle.setText("Podgląd umowy");
                break;
            }
            case dcRegulamin: {
                txtDocTitle.setText("Podgląd regulaminu");
                break;
            }
            case dcProtokolWyd: {
                txtDocTitle.setText("Podgląd protokołu wydania");
                break;
            }
            case dcProtokolZd: {
                txtDocTitle.setText("Podgląd protokołu zdania");
                break;
            }
            case dcKasaKp: {
                txtDocTitle.setText("Podgląd dokumentu KP");
                break;
            }
            case dcKasaKw: {
                txtDocTitle.setText("Podgląd dokumentu KW");
                break;
            }
            case dcKasaKpK: {
                txtDocTitle.setText("Podgląd dokumentu KPK");
                break;
            }
            case dcKasaKwK: {
                txtDocTitle.setText("Podgląd dokumentu KWK");
                break;
            }

        }

        // All settings are applied before loadUrl so the first load already uses JavaScript, zoom
        // controls, the app cache directory and wide-viewport overview scaling.
        docPreview.getSettings().setJavaScriptEnabled(true);
        docPreview.getSettings().setSupportZoom(true);
        docPreview.getSettings().setBuiltInZoomControls(true);
        docPreview.getSettings().setAppCachePath(AppInit.getAppContext().getCacheDir().getAbsolutePath());
        docPreview.getSettings().setAllowFileAccess(true);
        docPreview.getSettings().setAppCacheEnabled(true);
        docPreview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        docPreview.getSettings().setUseWideViewPort(true);
        docPreview.getSettings().setLoadWithOverviewMode(true);

        docPreview.loadUrl(sLoadUrl);
    }

}
