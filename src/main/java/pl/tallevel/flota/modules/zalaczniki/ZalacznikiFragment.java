/*
 * Wizard step fragment whose add-attachment handler is called by its generated view binding.
 */
package pl.tallevel.flota.modules.zalaczniki;

import android.view.View;

import pl.tallevel.flota.modules.common.WizardFragment;

public class ZalacznikiFragment extends WizardFragment {

  //region UI Actions

	public void btnAddAttachmentonClick(View view) {

	}

//endregion
}
