package pl.tallevel.flota.activities;

import android.view.View;

/**
 * Closes the filter screen without setResult, so the caller gets the default RESULT_CANCELED and
 * nothing is stored.
 */
class FilterCancelListener implements View.OnClickListener {
  final FilterActivity activity;

  FilterCancelListener(FilterActivity activity) {
        this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
