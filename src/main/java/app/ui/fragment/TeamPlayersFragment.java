/*
 * Lists one team's players. onCreate takes the full player pool (playList), the squad ids
 * (teamNames) and seriesId from the arguments. onCreateView then builds the rows: every squad id
 * is compared with every pool entry, and each match becomes a TeamItem that TeamPlayerAdapter
 * shows in a divided vertical list. The rows are rebuilt from the stored lists whenever the view
 * is created.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.App.LiveCricketScore.R;

import java.util.ArrayList;

import app.errors.DividerItemDecoration;
import app.model.PlayerInfo;
import app.model.TeamItem;
import app.scorecard.ui.TeamPlayerAdapter;
import app.strings.MessageBuilder;

/**
 * Shows the players from the passed list whose id is in the given squad list, ignoring case.
 */
public class TeamPlayersFragment extends Fragment {

    public View rootView;
    /**
     * Full pool of players to choose from; only entries whose id appears in teamNames are shown.
     */
    public ArrayList<PlayerInfo> playList = new ArrayList();
    /**
     * Rows handed to the adapter, rebuilt from scratch in onCreateView.
     */
    public ArrayList<TeamItem> playerList = new ArrayList();
    /**
     * Despite the name, holds the squad's player ids that are matched against playList ids.
     */
    public ArrayList<String> teamNames = new ArrayList();
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public TeamPlayerAdapter newsAdapter;
    public String seriesId;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, both lists keep their empty defaults and no rows appear.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            String matchId = arguments.getString("matchId");
            String team1Id = arguments.getString("team1Id");
            seriesId = arguments.getString("seriesId");
            // Replaces the empty default pool with the list passed under "play".
            playList = (ArrayList<PlayerInfo>) arguments.getSerializable("play");
            teamNames = (ArrayList<String>) arguments.getSerializable("team1");
        }

    }

    public void onPause() {
        super.onPause();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_news, container, false);
        Context context = this.getActivity();
        ProgressBar progressBar = (ProgressBar) this.rootView.findViewById(R.id.progressBar);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.listLiveMatch);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerView.setLayoutManager(layoutManager);

        // A view made again on the same fragment starts from no rows.
        playerList.clear();
        // keep only the players of the given squad
        for (int i = 0; i < teamNames.size(); i++) {
            // Rows follow the squad order. An id repeated in the squad adds its player twice.
            for (int j = 0; j < playList.size(); j++) {
                // Matching ignores case, so squad id "p12" selects a player whose id is "P12". A
                // player with a null id never matches, since equalsIgnoreCase(null) is false. Each
                // squad id scans the whole pool, so the cost is squad size times pool size.
                if (teamNames.get(i).equalsIgnoreCase(playList.get(j).id)) {
                    TeamItem teamItem = new TeamItem();
                    // Logs each matched player's id as rows are built.
                    Log.e("TAG", MessageBuilder.newBuilder("init:=== ").append(playList.get(j).getId()).toString());
                    // teamName is filled from the player's id field, not from a team name.
                    teamItem.teamName = playList.get(j).id;
                    teamItem.name = playList.get(j).name;
                    teamItem.playerId = playList.get(j).getId();
                    // Every row starts with an empty description.
                    teamItem.description = "";
                    playerList.add(teamItem);
                }
            }
        }

        // The adapter gets the filtered rows plus seriesId, which may be null if no arguments were
        // passed.
        newsAdapter = new TeamPlayerAdapter(getActivity(), playerList, seriesId);
        // The adapter is created again with every view, so it always wraps the freshly filled
        // playerList.
        recyclerView.setAdapter(newsAdapter);
        return this.rootView;
    }
}
