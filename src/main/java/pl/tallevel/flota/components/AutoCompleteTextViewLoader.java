/*
 * Shows the attached progress bar when filtering starts and hides it when the filter reports
 * completion. With no indicator set, both hooks only defer to the base view.
 */
package pl.tallevel.flota.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

/**
 * An AutoCompleteTextView that shows a progress bar while its adapter filters.
 */
public class AutoCompleteTextViewLoader extends AutoCompleteTextView {
    private ProgressBar loadingIndicator;

    public AutoCompleteTextViewLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingIndicator(ProgressBar progressBar) {
        this.loadingIndicator = progressBar;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Made visible before super starts the filter, which runs asynchronously and reports back
        // through onFilterComplete.
        if (loadingIndicator != null) loadingIndicator.setVisibility(View.VISIBLE);
        super.performFiltering(text, keyCode);
    }

    @Override
    public void onFilterComplete(int count) {
        if (loadingIndicator != null) loadingIndicator.setVisibility(View.GONE);
        super.onFilterComplete(count);
    }
}
