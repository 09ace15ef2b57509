package pl.tallevel.flota.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical list that shows every row of its adapter at once, so it can sit inside a ScrollView.
 */
public class MyListLayout extends LinearLayout {
    private View.OnLongClickListener itemLongClickListener;

    public MyListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The listener is kept and applied to every row added by later setList calls.
     */
    public void setItemLongClickListener(View.OnLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Replaces the rows with one fresh row view per adapter item.
     */
    public void setList(ListAdapter adapter) {
        clearItems();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, this);
            row.setOnLongClickListener(itemLongClickListener);
            addView(row);
        }
    }

    public void clearItems() {
        removeAllViews();
    }
}
