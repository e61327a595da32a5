/*
 * Shows a mixed list of section headers and players from TeamItem entries through one row layout,
 * switching each entry between a header text and a player block. Binding reads the entry at the
 * position several times from the caller's players list and sets both visibilities in each branch
 * so recycled rows stay consistent. It then loads the face image with Glide behind a default-user
 * placeholder and attaches a PlayerClickListener given the adapter and the position. seriesId is
 * only stored here.
 */
package app.scorecard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import app.model.TeamItem;
import app.strings.MessageBuilder;

/**
 * Lists TeamItem rows. Each row shows either a section header or a player entry, never both.
 */
public class TeamPlayerAdapter extends RecyclerView.Adapter {

    /**
     * The context for the Glide face-image requests.
     */
    public Activity activity;

    /**
     * The constructor replaces this with the caller's list object. Changes the caller makes to
     * that list appear here once the adapter is notified.
     */
    public ArrayList<TeamItem> players = new ArrayList<>();

    public String seriesId;


    public TeamPlayerAdapter(Activity activity, ArrayList<TeamItem> players, String seriesId) {
        this.activity = activity;
        this.players = players;
        this.seriesId = seriesId;


    }

    /**
     * The only holder class. It carries the views of both the header and the player layout, and
     * binding hides one or the other.
     */
    public class TeamOneViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout mainLayout;
        /**
         * Shows the placeholder drawable until Glide delivers the face image.
         */
        public ImageView profileImage;

        public TextView headerText;
        public TextView roleText;

        public TextView teamNameText;
        /**
         * Wraps the player part of the row; hidden on header rows.
         */
        public RelativeLayout childLayout;

        public TeamOneViewHolder(View v) {
            super(v);
            mainLayout = v.findViewById(R.id.lout_main);
            profileImage = v.findViewById(R.id.ivProfile);
            headerText = v.findViewById(R.id.tvHeader);
            teamNameText = v.findViewById(R.id.tvTeamName);
            childLayout = v.findViewById(R.id.lout_child);
            roleText = v.findViewById(R.id.tvRole);
        }
    }


    @Override
    public int getItemCount() {
        // Requires players to be non-null; a null list throws here rather than counting as empty.
        return players.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type, so every row uses the same layout and holder.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        RecyclerView.ViewHolder vh;

        // Every row, header or player, is inflated from list_item_match_team_one.
        vh = new TeamOneViewHolder(MessageBuilder.inflateView(parent, R.layout.list_item_match_team_one, parent, false));

        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // onCreateViewHolder only ever creates TeamOneViewHolder, so this cast always holds.
        TeamOneViewHolder rankinHolder = (TeamOneViewHolder) holder;

        // Any failure while binding, such as a null header, is printed and leaves the row partly
        // bound instead of crashing the list.
        try {


                // An empty header marks a player row. Both branches set both visibilities because
                // a recycled holder keeps the previous row's state.
                if (players.get(position).getHeader().equals("")) {
                    rankinHolder.headerText.setVisibility(View.GONE);
                    rankinHolder.childLayout.setVisibility(View.VISIBLE);
                    // For example, an entry with header "" and name "X" shows X in the player
                    // block and no header.
                    rankinHolder.teamNameText.setText(players.get(position).name);
                } else {
                    // Header rows hide the player block but still go through the role, image and
                    // click steps below.
                    rankinHolder.childLayout.setVisibility(View.GONE);
                    rankinHolder.headerText.setVisibility(View.VISIBLE);
                    rankinHolder.headerText.setText(players.get(position).getHeader());
                }


                // The role is hidden when empty or missing, so a recycled row cannot keep showing an
                // old role.
                if (players.get(position).role != null && players.get(position).role.length() > 0 ){
                    rankinHolder.roleText.setVisibility(View.VISIBLE);
                    rankinHolder.roleText.setText(players.get(position).role);
                }else{
                    rankinHolder.roleText.setVisibility(View.GONE);
                }

                // The URL is playerFaceUrl + faceId + a fixed thumbnail suffix. For example,
                // faceId 123 gives playerFaceUrl + "123.jpg?p=thumb&d=high".
                Glide.with(activity).load(Constant.playerFaceUrl + players.get(position).getFaceId() + ".jpg?p=thumb&d=high")
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.iv_default_user)
                        .into(rankinHolder.profileImage);

                // The listener captures the position at bind time. An insert or removal without a
                // rebind points it at a different item.
                rankinHolder.mainLayout.setOnClickListener(new PlayerClickListener(this, position));



        } catch (Exception ex) {
            // The steps after the failing one are skipped. For example, a null header leaves a
            // recycled row's previous click listener and image in place.
            ex.printStackTrace();
        }

    }


}
