/*
 * Wizard step that lists the one document available for the current Przydzial and opens a preview
 * of it when tapped. onCreateView binds the views, takes the controller from the hosting
 * WizardActivity, fills the list and keeps the controller's context in ctx for later callbacks. A
 * tap first checks the network, then runs a RegistrationChecker whose callback calls
 * prepareDataForPreview. That method uploads the Przydzial through SendItemTask and, on a
 * successful response, builds a preview URL from the returned job id and starts
 * DocPreviewActivity. The controller's item data must be a Przydzial, because both the list and
 * the upload cast it.
 */
package pl.tallevel.flota.modules.przydzialy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.fleet.sync.SendItemTask;
import app.adapters.DocPreviewAdapter;
import app.util.Alerts;
import app.util.NetworkUtils;

import java.util.ArrayList;

import pl.tallevel.flota.activities.DocPreviewActivity;
import pl.tallevel.flota.application.AppInit;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.application.RegistrationChecker;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.DocPreviewItem;
import pl.tallevel.flota.models.JobData;
import pl.tallevel.flota.models.Przydzial;
import pl.tallevel.flota.models.SimpleResponseModel;
import pl.tallevel.flota.modules.common.WizardActivity;
import pl.tallevel.flota.modules.common.WizardFragment;
import pl.tallevel.flota.utils.DocumentType;
import pl.tallevel.flota.utils.ProcessFinishListener;

public class DocumentListFragment extends WizardFragment{

    /**
     * Taken from the controller at the end of onCreateView; it is read only by the click handler,
     * the callbacks and the alerts, all of which run after that assignment.
     */
    private Context ctx;


    /**
     * These view fields are filled by DocumentListFragment_ViewBinding when ButterKnife.bind runs
     * in onCreateView, so they are null before that call.
     */
    ListView lvDocumentList;
    TextView labInfoNoListEmpty;
    TextView txtTitle;
    TextView txtSubTitle;

    Button btnNextForm;
    Button btnPreviousForm;

    /**
     * This method will create a new instances of the fragment, and set its initialization parameter.
     */
    public static DocumentListFragment newInstance(String subTitle) {
        DocumentListFragment fragment = new DocumentListFragment();

        // Only the subtitle is passed as an argument; everything else comes from the wizard
        // controller at view creation.
        Bundle args = new Bundle();
        args.putString("subTitle", subTitle);

        fragment.setArguments(args);

        return fragment;
    }

    /// Create a new view for the fragment.
    /// Called on creation the fragment UI where we create the user interface.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.fragment_document_list, container, false);
        ButterKnife.bind(this, view);

        // The controller has to be set before loadDocList and the ctx read below, since both go
        // through getController(); the cast fails with ClassCastException if the host activity is
        // not a WizardActivity.
        setController(((WizardActivity) getActivity()).getmController());

        setSubTitle();
        setTitle();

        initUI();

        loadDocList();

            // Assigned after initUI attaches the listener, which is enough because the listener
            // reads ctx only when an item is tapped.
            ctx  = getController().getCtx();


        return view;
    }

    /// prepare all user interface elements and initializing.
    private void initUI() {

        lvDocumentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter set in loadDocList holds only DocPreviewItem objects, so this cast
                // holds; the type and sourceId are copied into finals so the callback below can
                // use them.
                DocPreviewItem doc = (DocPreviewItem) lvDocumentList.getAdapter().getItem(position);
                final String doc_type =  doc.docType;
                final Integer item_id = doc.sourceId;

                // Without a network neither the registration check nor the upload runs; only an
                // alert is shown.
                if(NetworkUtils.isNetworkAvailable(AppInit.getAppContext()))
                {
                    // The preview starts from processFinish and the output value is ignored, so
                    // any callback from the checker leads to prepareDataForPreview.
                    RegistrationChecker registrationChecker = new RegistrationChecker(DocumentListFragment.this.ctx,new ProcessFinishListener() {
                        @Override
                        public void processFinish(Object output) {
                            prepareDataForPreview(doc_type,item_id);
                        }
                    });
                    registrationChecker.checkRegistration();
                }else{
                    Alerts.showAlert(DocumentListFragment.this.ctx,"Informacja","Brak dostępu do internetu");
                }



            }
        });

    }

    /// Load data to the ListView.
    private void loadDocList() {

        // Exactly one entry is added: przy_rodzaj 0 gives dcProtokolWyd, any other value gives
        // dcProtokolZd, both with sourceId 0. Because the list always has one item, the empty-list
        // label is always hidden here.
        ArrayList<DocPreviewItem> docs = new ArrayList<DocPreviewItem>();

        Przydzial p = (Przydzial) getController().getItemData();

        if(p.przy_rodzaj==0)
            docs.add(new DocPreviewItem(DocumentType.dcProtokolWyd.toString(), "Protokół wydania",0));
        else
            docs.add(new DocPreviewItem(DocumentType.dcProtokolZd.toString(),"Protokół zdania",0));

        DocPreviewAdapter adapter = new DocPreviewAdapter(getController().getCtx(),docs);

        labInfoNoListEmpty.setVisibility(docs.size() == 0 ? View.VISIBLE : View.GONE);
        lvDocumentList.setAdapter(adapter);

    }


    /**
     * Uploads the current Przydzial and, once the server answers, opens the preview for doc_type.
     * A null user or token makes the reads below throw, which the outer catch shows as an alert.
     */
    public void prepareDataForPreview(final String doc_type, final Integer item_id)
    {
        // Otwórz podgląd dokumentu
        try {

            final String api_url = AppSession.getInstance().getApiUrl();
            final String api_token = AppSession.getInstance().getUserData().flota_api_token.toString();

            Przydzial przydzial = (Przydzial) getController().getItemData();
            String zalacznikiGroup = getController().getZalacznikiGroupName();

            // The listener gets a SimpleResponseModel whose data is cast to JobData to read
            // job_id.
            SendItemTask sendItemTask = new SendItemTask(api_token, ctx, przydzial, zalacznikiGroup, new ProcessFinishListener() {
                @Override
                public void processFinish(Object output) {
                    try {
                        SimpleResponseModel result = (SimpleResponseModel) output;

                        // On failure the device vibrates, result.exception is shown and no
                        // activity starts.
                        if (result.success) {
                            String url = "";

                            // Each type maps to an endpoint under the API URL with bufor_id set to
                            // the job id; for job_id 42 a dcProtokolZd gives the API URL plus
                            // /document/protokol?bufor_id=42. An unknown name makes valueOf throw
                            // into the inner catch, and types without a case leave url empty.
                            switch (DocumentType.valueOf(doc_type)) {
                                case dcUmowa: {
                                    url = AppSession.getInstance().getApiUrl() + "/document/umowa?bufor_id=" + String.valueOf(((JobData) result.data).job_id);
                                    break;
                                }
                                case dcRegulamin: {
                                    url = AppSession.getInstance().getApiUrl() + "/document/regulamin?bufor_id=" + String.valueOf(((JobData) result.data).job_id);
                                    break;
                                }
                                case dcProtokolWyd:
                                case dcProtokolZd:
                                {
                                    url = AppSession.getInstance().getApiUrl() + "/document/protokol?bufor_id=" + String.valueOf(((JobData) result.data).job_id);
                                    break;
                                }
                                case dcKasaKp:
                                case dcKasaKpK:
                                case dcKasaKw:
                                case dcKasaKwK: {
                                    // Cash document types also append zab_item_id taken from
                                    // item_id.
                                    url = AppSession.getInstance().getApiUrl() + "/document/kasowy?bufor_id=" + String.valueOf(((JobData) result.data).job_id) + "&zab_item_id=" + String.valueOf(item_id);
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }


                            // The activity receives the type name, item id and built URL under the
                            // keys doc_type, doc_id and url.
                            Intent intent = new Intent(ctx, DocPreviewActivity.class);
                            intent.putExtra("doc_type", doc_type);
                            intent.putExtra("doc_id", item_id);
                            intent.putExtra("url", url);
                            startActivity(intent);

                        } else {
                            Alerts.vibrateDefault(ctx);
                            Alerts.showAlert(ctx, "Błąd", result.exception);
                        }

                    } catch (Exception e) {
                        // Catches cast and lookup errors inside the callback and shows them with a
                        // processFinish prefix.
                        Alerts.showAlert(ctx, "Błąd", "processFinish: " + e.getMessage());
                    }
                }
            });
            sendItemTask.cancelSend();
            // The API URL is passed as the single task parameter; the preview URLs in the callback
            // read it from the session again.
            sendItemTask.execute(api_url);

        } catch (Exception e) {
            // Covers failures while reading the session or building and starting the task, not
            // those raised inside the callback.
            Alerts.showAlert(ctx, "Błąd", e.getMessage());
        }
    }


}
