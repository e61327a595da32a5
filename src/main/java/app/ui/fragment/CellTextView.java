/*
 * TextView with 10 pixels of padding left and right. setPadding takes raw pixels, so the gap does
 * not scale with screen density.
 */
package app.ui.fragment;

import android.content.Context;
import android.widget.TextView;

/**
 * A data cell of RecordListFragment's records table.
 */
public class CellTextView extends TextView {
    public CellTextView(RecordListFragment fragment, Context context) {
        super(context);
        setPadding(10, 0, 10, 0);
    }
}
