/*
 * Shows a ranking list in which each row gives a player's name, country, rank, points, a trend
 * icon and a profile photo loaded by Glide. Every row uses the same layout and view type. Each
 * row's layout gets a PlayerRankClickListener that holds this adapter and the row's position.
 */
package app.scorecard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import app.scorecard.model.PlayerRank;
import app.strings.MessageBuilder;

public class PlayerRankAdapter extends RecyclerView.Adapter {

    public Activity activity;

    /**
     * The constructor replaces this default with its argument, so passing null makes getItemCount
     * throw.
     */
    public ArrayList<PlayerRank> rankings = new ArrayList<>();


    public PlayerRankAdapter(Activity activity, ArrayList<PlayerRank> rankings) {
        this.activity = activity;
        this.rankings = rankings;

    }

    public class RankingViewHolder extends RecyclerView.ViewHolder {

        public ImageView rankImage;
        public ImageView profileImage;

        public LinearLayout itemLayout;
        public TextView rankText;
        public TextView teamNameText;
        public TextView roleText;
        public TextView pointsText;

        public RankingViewHolder(View v) {
            super(v);
            rankImage = v.findViewById(R.id.ivRank);
            profileImage = v.findViewById(R.id.ivProfile);

            itemLayout = v.findViewById(R.id.lout_main);
            rankText = v.findViewById(R.id.tvRank);
            teamNameText = v.findViewById(R.id.tvTeamName);
            roleText = v.findViewById(R.id.tvRole);
            pointsText = v.findViewById(R.id.tvPoints);

        }

    }

    @Override
    public int getItemCount() {
        return rankings.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so every row is created with the same holder class and
        // layout.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        RecyclerView.ViewHolder vh;

        vh = new RankingViewHolder(MessageBuilder.inflateView(parent, R.layout.list_item_ranking_setting, parent, false));

        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        RankingViewHolder rankinHolder = (RankingViewHolder) holder;

        // Any exception while binding is printed and swallowed. A recycled row can then keep part
        // of its previous item's data.
        try {


            rankinHolder.teamNameText.setText(rankings.get(position).name);
            rankinHolder.roleText.setText(rankings.get(position).getCountry());
            rankinHolder.rankText.setText(rankings.get(position).rank);
            rankinHolder.pointsText.setText(rankings.get(position).points);

            // Comparisons are case-sensitive. Any value other than "Flat" or "Up", including a
            // different case or a null trend, shows the down icon.
            if ("Flat".equals(rankings.get(position).getTrend())) {
                rankinHolder.rankImage.setBackgroundResource(R.drawable.iv_flat_rank);
            } else if ("Up".equals(rankings.get(position).getTrend())) {
                rankinHolder.rankImage.setBackgroundResource(R.drawable.iv_up_rank);
            } else {
                rankinHolder.rankImage.setBackgroundResource(R.drawable.iv_down_rank);
            }

            // The photo URL is the base face URL, then the face id, then a fixed suffix; for face
            // id 42 it ends in 42.jpg?p=thumb&d=high. DiskCacheStrategy.ALL keeps both the
            // original and the transformed image on disk, and the default user drawable shows
            // until the load finishes.
            Glide.with(activity).load(Constant.playerFaceUrl + rankings.get(position).getFaceId() + ".jpg?p=thumb&d=high")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.iv_default_user)
                    .into(rankinHolder.profileImage);

            // The listener is rebuilt on each bind with the current position.
            rankinHolder.itemLayout.setOnClickListener(new PlayerRankClickListener(this, position));


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


}
