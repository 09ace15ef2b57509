/*
 * Base page of the wizard: it keeps the controller that the page sets and sends next and previous
 * clicks to it, which passes them on to the activity's navigator.
 */
package pl.tallevel.flota.modules.common;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class WizardFragment extends Fragment {
    private BaseControler _controller;

    TextView txtTitle;

    public TextView txtSubTitle;

    public Button btnNextForm;

    public Button btnPreviousForm;

    public void btnNextFormOnClick(View v) {
        _controller.goToNextPage();
    }

    public void btnPreviousFormOnClick(View v) {
        _controller.goToPreviousPage();
    }

    public BaseControler getController() {
        return _controller;
    }

    public void setController(BaseControler controller) {
        this._controller = controller;
    }

    public void setSubTitle() {
        // Needs txtSubTitle to be bound and an arguments bundle holding "subTitle", as
        // KoniecFragment.newInstance sets.
        this.txtSubTitle.setText(this.getArguments().getString("subTitle"));
    }

    public void setTitle() {
        this.txtTitle.setText(this._controller.getTitle());
    }

}
