/*
 * Runs employee lookups for PracownikAdapter. performFiltering queries the API on the filter's
 * worker thread, and publishResults, on the UI thread, swaps the adapter's list in or invalidates
 * it.
 */
package app.adapters;

import android.widget.Filter;

import app.util.NetworkUtils;

import java.util.List;

import pl.tallevel.flota.models.Pracownik;

/**
 * {@link Filter} used to filter {@link Pracownik} query results based upon the query.
 *
 */
class PracownikFilter extends Filter {
    final PracownikAdapter owner;
    PracownikFilter(PracownikAdapter owner) {
        this.owner = owner;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null constraint, or no network, returns empty results with count 0.
        if (constraint != null) {
            if (!NetworkUtils.isNetworkAvailable(owner.context))
                return results;

            List<Pracownik> pracownikList = owner.queryEmployees(owner.context, constraint.toString());
            results.values = pracownikList;
            results.count = pracownikList == null ? 0 : pracownikList.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results != null && results.count > 0) {
            owner.items = (List<Pracownik>) results.values;
            owner.notifyDataSetChanged();
        } else {
            // With no results the list is invalidated, but items keeps its previous contents.
            owner.notifyDataSetInvalidated();
        }
    }
}
