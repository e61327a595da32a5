/*
 * Backs an autocomplete field with suggestions matched by name. NameFilter keeps the suggestions
 * whose name contains the typed text, ignoring case, and publishes them into the adapter, while
 * getView shows each suggestion's name in R.id.text1. allItems is a copy taken at construction, so
 * every search runs over the full starting set, whatever the adapter currently holds.
 */
package app.scorecard.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.App.LiveCricketScore.R;

import app.scorecard.live.model.Suggestion;

import java.util.ArrayList;

public class SuggestionAdapter extends ArrayAdapter<Suggestion>
{
    public Context context;
    public ArrayList<Suggestion> items, allItems, filteredItems;
    /**
     * Returned from getFilter, so the field runs this filter instead of ArrayAdapter's built-in
     * one.
     */
    public Filter nameFilter = new NameFilter();

    public SuggestionAdapter(Context context, int textViewResourceId, int txtId, ArrayList<Suggestion> objects)
    {
        super(context, textViewResourceId, txtId, objects);
        this.context = context;
        items = objects;
        allItems = new ArrayList<Suggestion>(items);
        filteredItems = new ArrayList<Suggestion>();
    }

    @Override
    public Filter getFilter()
    {
        return nameFilter;
    }

    public class NameFilter extends Filter
    {
        @Override
        public CharSequence convertResultToString(Object resultValue)
        {
            // When a suggestion is chosen, its name is the text placed in the field.
            return ((Suggestion) resultValue).name;
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint)
        {
            // A null constraint yields empty results with count 0, which publishResults ignores.
            if(constraint==null)return new FilterResults();
            // Each pass fills a new list, so a result still being published keeps its own list.
            filteredItems = new ArrayList<Suggestion>();
            for (Suggestion suggestion : allItems)
            {
                // Both sides are lowercased. For example, typing "AR" keeps a suggestion named
                // "Mark".
                if (suggestion.name.toLowerCase().contains(constraint.toString().toLowerCase()))
                    filteredItems.add(suggestion);
            }
            FilterResults fresults = new FilterResults();
            fresults.values = filteredItems;
            fresults.count = filteredItems.size();
            return fresults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results)
        {
            ArrayList<Suggestion> filteredList = (ArrayList<Suggestion>) results.values;
            // With no matches, the current contents stay as they were. Only a non-empty result
            // clears and refills the adapter.
            if (results.count > 0)
            {
                clear();
                for (Suggestion suggestion : filteredList)
                {
                    add(suggestion);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent)
    {
        if (view == null)
        {
            // Inflates layout_custom_edit only when there is no view to reuse.
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_custom_edit, parent, false);
        }
        // Reads position i from items, the list given to the constructor.
        Suggestion suggestion = items.get(i);
        if (suggestion != null)
        {
            TextView textcat = (TextView) view.findViewById(R.id.text1);
            if (textcat != null) {
                textcat.setText(suggestion.name);
            }
        }
        return view;
    }
}
