/*
 * Shows one row per StatsItem with its type and acts on a tap according to statsType, which only
 * the three-argument constructor sets. For a series (statsType null), the tap starts
 * StatsDetailActivity with the series id, the item's type and header, the match type and the whole
 * stats list. For records, the tap runs RecordListTask on recordFilterUrl + the item's header. The
 * task reads the response on a background thread, parses it with Gson on the main thread and shows
 * it in a RecordListFragment added over android.R.id.content with a back-stack entry, so Back
 * removes it.
 */
package app.scorecard.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.StatsDetailActivity;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;

import app.net.UrlFetcher;
import app.model.MatchRecord;
import app.model.StatsItem;
import app.ui.fragment.RecordListFragment;

/**
 * The stats kinds of a series (a row opens StatsDetailActivity's table for it) or the records
 * kinds of the records screen (a row fetches that kind's records and shows them in a
 * RecordListFragment over the screen).
 */
public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.StatsViewHolder> {
    /**
     * In records mode this must be a FragmentActivity, because RecordListTask casts it to add its
     * fragment.
     */
    public Context context;
    public ArrayList<StatsItem> stats;
    /**
     * seriesId and matchType are set only by the four-argument constructor and stay null in
     * records mode.
     */
    public String seriesId;
    public String matchType;
    /** "0" batting or "1" bowling for records; null for a series' stats. */
    public String statsType;

    public StatsAdapter(Context context, ArrayList<StatsItem> stats, String seriesId, String matchType) {
        this.context = context;
        this.stats = stats;
        this.seriesId = seriesId;
        this.matchType = matchType;
    }

    public StatsAdapter(Context context, ArrayList<StatsItem> stats, String statsType) {
        this.context = context;
        this.stats = stats;
        this.statsType = statsType;
    }

    @Override
    public int getItemCount() {
        return stats.size();
    }

    @Override
    public StatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatsViewHolder(LayoutInflater.from(context).inflate(R.layout.stats_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(StatsViewHolder holder, int position) {
        // final so the listener reads this row's item when tapped.
        final StatsItem item = stats.get(position);
        holder.typeView.setText(item.type);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statsType == null) {
                    Intent intent = new Intent(context, StatsDetailActivity.class);
                    intent.putExtra("seriesNum", seriesId);
                    intent.putExtra("type", item.type);
                    intent.putExtra("valuetype", item.header);
                    intent.putExtra("matchType", matchType);
                    Bundle bundle = new Bundle();
                    // The whole list goes along, not only the tapped item, and its elements must
                    // be Serializable for the bundle to be written.
                    bundle.putSerializable("ARRAYLIST", stats);
                    intent.putExtra("BUNDLE", bundle);
                    context.startActivity(intent);
                } else {
                    // An AsyncTask runs only once, so each tap makes a new one. For example,
                    // header "runs" requests recordFilterUrl + "runs".
                    new RecordListTask().execute(Constant.recordFilterUrl + item.header);
                }
            }
        });
    }

    public class StatsViewHolder extends RecyclerView.ViewHolder {
        public TextView typeView;

        public StatsViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tvStatsType);
        }
    }

    /**
     * Fetches one records kind (a JSON array of records) and shows it; a failed fetch shows
     * nothing.
     */
    public class RecordListTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... params) {
            StringBuilder response = new StringBuilder();
            try {
                UrlFetcher.fetch(params[0]);
                for (String line : UrlFetcher.lines()) {
                    response.append(line);
                }
            } catch (IOException e) {
                // Only printed; whatever was appended before the failure is still returned, or ""
                // if fetch itself failed.
                e.printStackTrace();
            }
            // Placed after the catch so it runs whether or not the fetch failed.
            UrlFetcher.clear();
            return response.toString();
        }

        @Override
        public void onPostExecute(String result) {
            ArrayList<MatchRecord> records = null;
            try {
                // An empty response gives null and malformed JSON throws; either way the method
                // returns below without adding a fragment.
                records = new Gson().fromJson(result, new TypeToken<ArrayList<MatchRecord>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (records == null) {
                return;
            }
            Bundle args = new Bundle();
            args.putString("recordType", statsType);
            args.putSerializable("type", records);
            RecordListFragment fragment = new RecordListFragment();
            fragment.setArguments(args);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment).addToBackStack(null).commit();
        }
    }
}
