/*
 * Array adapter of strings for a spinner that shows the closed selection in white text and each
 * drop-down entry in black, both taken from the standard ArrayAdapter views with only their text
 * color changed.
 */
package app.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerTextAdapter extends ArrayAdapter<String> {
    /**
     * The HighlightsFragment argument is not stored; only the context, layout resource and list
     * reach ArrayAdapter.
     */
    public SpinnerTextAdapter(HighlightsFragment highlightsFragment, Context ctx, int txtViewResourceId, List<String> objects) {
        super(ctx, txtViewResourceId, objects);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        TextView selectedView = (TextView) super.getView(pos, cnvtView, prnt);
        selectedView.setTextColor(Color.WHITE);
        return selectedView;
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        View mySpinner = super.getDropDownView(position, convertView, parent);
        ((TextView) mySpinner).setTextColor(Color.BLACK);
        return mySpinner;
    }
}
