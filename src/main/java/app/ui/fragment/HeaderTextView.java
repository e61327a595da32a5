/*
 * Bold TextView with the same 10 px horizontal padding as CellTextView, so header text starts at
 * the same inset as the data cells.
 */
package app.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A header cell of RecordListFragment's records table.
 */
public class HeaderTextView extends TextView {
    public HeaderTextView(RecordListFragment fragment, Context context) {
        super(context);
        setPadding(10, 0, 10, 0);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
