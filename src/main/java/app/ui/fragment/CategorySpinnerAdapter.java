/*
 * String adapter for a spinner that recolours each row's text after the base ArrayAdapter has
 * built or recycled the view. The constructor forwards only the context, the layout resource and
 * the list to ArrayAdapter.
 */
package app.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Dropdown rows use black text and the collapsed selection uses white. Both casts assume the item
 * layout's root view is a TextView.
 */
public class CategorySpinnerAdapter extends ArrayAdapter<String> {
    public CategorySpinnerAdapter(HighlightsFragment highlightsFragment, Context context, int resource, List<String> items) {
        super(context, resource, items);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The colour is set on every call, recycled convertViews included, so a reused row never
        // keeps an older colour.
        View view = super.getDropDownView(position, convertView, parent);
        ((TextView) view).setTextColor(Color.BLACK);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view).setTextColor(Color.WHITE);
        return view;
    }
}
