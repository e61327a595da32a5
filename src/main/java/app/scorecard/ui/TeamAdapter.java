/*
 * Supplies an AdapterView with one row per Team, reusing convertView when given and otherwise
 * inflating team_adapter, then setting the name and captain.
 */
package app.scorecard.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.App.LiveCricketScore.R;

import java.util.ArrayList;

import app.live.score.model.Team;

/**
 * The teams of a series' squads, one row per team with its captain.
 */
public class TeamAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Team> teams;

    public TeamAdapter(Context context, ArrayList<Team> teams) {
        this.context = context;
        this.teams = teams;
    }

    @Override
    public int getCount() {
        return teams.size();
    }

    @Override
    public Object getItem(int position) {
        return teams.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView avoids inflating a layout per row while scrolling.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.team_adapter, parent, false);
        // The views are looked up on every call, and a null captain shows as "Captain: null".
        Team team = teams.get(position);
        ((TextView) view.findViewById(R.id.tvTeamName)).setText(team.name);
        ((TextView) view.findViewById(R.id.tvCaptain)).setText("Captain: " + team.captain);
        return view;
    }
}
