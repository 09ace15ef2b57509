/*
 * Final wizard page: it shows the controller's title and its own subtitle argument, offers a send
 * button that starts the controller's validate-then-send flow, and turns the next button into a
 * close button that backs out of the screen. While the fragment exists it is registered on the
 * default EventBus, and a "close" message makes it show a confirmation alert and finish the
 * activity with RESULT_OK.
 */
package pl.tallevel.flota.modules.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import app.util.Alerts;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.CustomEvent;
import pl.tallevel.flota.modules.przydzialy.PrzydzialController;

public class KoniecFragment extends WizardFragment {

    Button btnSendToServer;

    /**
     * The subtitle travels in the arguments bundle so it survives recreation;
     * WizardFragment.setSubTitle reads it under the same "subTitle" key.
     */
    public static KoniecFragment newInstance(String subTitle) {
        KoniecFragment fragment = new KoniecFragment();
        Bundle args = new Bundle();
        args.putString("subTitle", subTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void btnNextFormOnClick(View view) {
        getActivity().onBackPressed();
    }

    public void btnSendToServerOnClick(View v) {
        getController().validateUserAndSendData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
        // lifetime, including while its view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_koniec, container, false);
        // Binding must come before setTitle and setSubTitle, which write into the bound text
        // views; the controller is taken from the host, which must be a WizardActivity for the
        // cast to succeed.
        ButterKnife.bind(this, rootView);
        setController(((WizardActivity) getActivity()).getmController());
        this.setTitle();
        this.setSubTitle();
        btnSendToServer.setText("Wyślij zgłoszenie");

        // Controllers of type PrzydzialController get a shorter label in place of the default one.
        if (getController() instanceof PrzydzialController) {
            btnSendToServer.setText("Wyślij");
        }

        btnNextForm.setText("Zamknij");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void showCamera() {
    }
    @Subscribe
    public void onEvent(CustomEvent event) {
        // Any other message is ignored; the message must be non-null for equals to be called.
        if (event.getMessage().equals("close")) {
            Alerts.showAlert(getActivity(), "Informacja", "Zgłoszenie zostało wysłane");
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_take_picture) {
            this.showCamera();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
