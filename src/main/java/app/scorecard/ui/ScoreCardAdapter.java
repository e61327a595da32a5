/*
 * Renders a match scorecard as one expandable section per innings. Each header shows the innings
 * name and score, and each child holds batting, bowling, fall-of-wicket and power-play tables
 * built row by row. Binding clears the holder's ExpandableLayout, installs a renderer that reads
 * the innings at the bound position, adds one section, and sets expand and collapse listeners that
 * recolour the header. boundKeys is shared by all binds and records which positions have had their
 * section added. Player rows carry the player id as their view id, and the three click listeners
 * turn that id into a PlayerDetailActivity launch.
 */
package app.scorecard.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.PlayerDetailActivity;
import com.App.LiveCricketScore.R;

import app.strings.MessageBuilder;
import app.live.score.model.Innings;
import iammert.com.expandablelib.ExpandCollapseListener;
import iammert.com.expandablelib.Section;
import iammert.com.expandablelib.ExpandableLayout;

import java.util.ArrayList;

public class ScoreCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Compared with "TEST" in renderParent to decide whether innings get "1st inn" or "2nd inn"
     * suffixes. An empty string or any other value keeps the bare name.
     */
    public String matchType = "";
    public Activity activity;
    /**
     * Holds one innings per row. The renderer indexes it by the bound position each time it draws.
     */
    public ArrayList<Innings> items = new ArrayList<>();
    /**
     * Holds positions as strings, such as "0" or "3". A position is removed at the start of its
     * bind and appended once its section is added.
     */
    public ArrayList<String> boundKeys = new ArrayList<>();
    /**
     * Passed to MessageBuilder.putExtra with the key "seriesId" in each player click listener.
     */
    public String seriesId = "";

    @Override
    public int getItemViewType(int position)
    {
        // Every position reports type 1, so onCreateViewHolder always takes its first branch and
        // builds a ScoreCardViewHolder.
        return 1;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,  int viewType)
    {
        if (viewType == 1)
        {
            return new ScoreCardViewHolder(MessageBuilder.inflateView(parent, R.layout.list_item_scorecard, parent, false));
        }
        else if (viewType == 0)
        {
            return new HeaderViewHolder(MessageBuilder.inflateView(parent, R.layout.header_featured_match, parent, false));
        }
        // Any view type other than 0 or 1 throws here.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public HeaderViewHolder(View itemView)
        {
            super(itemView);
        }
    }


    public class ScoreCardViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Holds every section for the row and is cleared at the start of each bind.
         */
        public ExpandableLayout expandableLayout;

        public ScoreCardViewHolder(View itemView)
        {
            super(itemView);
            expandableLayout = itemView.findViewById(R.id.expandableLayout);
        }
    }


    /**
     * Stores the caller's list itself, replacing the empty list the field starts with.
     */
    public ScoreCardAdapter(Activity activity, ArrayList<Innings> items,String seriesId, String matchType)
    {
        this.activity = activity;
        this.items = items;
        this.seriesId = seriesId;
        this.matchType = matchType;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position)
    {
        // Header holders are skipped; only scorecard holders are filled.
        if (!(viewHolder instanceof HeaderViewHolder) && viewHolder instanceof ScoreCardViewHolder)
        {
            try
            {
                ScoreCardViewHolder holder = (ScoreCardViewHolder) viewHolder;
                // Holders are recycled, so the old sections are removed, and this position's key
                // with them, before this position's section is added again.
                holder.expandableLayout.removeAllViews();
                // Removes only the first matching entry, and changes nothing if the key is absent.
                boundKeys.remove("" + position);
                // The renderer runs whenever the layout draws a header or child, so it reads
                // items.get(position) at that moment. Here position is the final parameter
                // captured from this bind.
                holder.expandableLayout.setRenderer(new ExpandableLayout.Renderer<Innings, Innings.TeamInnings>() {
                    @Override
                    public void renderChild(View view, Innings.TeamInnings item2, int parentPosition, int childPosition) {
                        TextView tvExtra = view.findViewById(R.id.tvextrasValue);
                        TextView tvTotal = view.findViewById(R.id.tvTotal);
                        // The total and the extras come from the innings at this adapter
                        // position, not from the child item passed to the renderer.
                        tvTotal.setText(items.get(position).score());
                        // For example, total 12, byes 1, legByes 2, wides 6, noBalls 3 and
                        // penalties 0 show "12 b 1, lb 2, w 6, nb 3, p 0".
                        tvExtra.setText(items.get(position).extras.total +
                                " b "+items.get(position).extras.byes +
                                ", lb "+items.get(position).extras.legByes +
                                ", w "+items.get(position).extras.wides +
                                ", nb "+items.get(position).extras.noBalls +
                                ", p "+items.get(position).extras.penalties);


                        TableLayout tabbatsman = view.findViewById(R.id.tabbatsman);
                        // Each table is emptied before its header row is added, so rendering a
                        // child again does not stack a second copy of the rows.
                        tabbatsman.removeAllViews();
                        // Header rows are inflated without a parent and take the live_match_header
                        // background. Data rows instead colour their name column with
                        // recent_status_color.
                        TableRow tableRow = (TableRow) LayoutInflater.from(activity).inflate(R.layout.list_item_over_table, null);
                        tableRow.setBackgroundColor(activity.getResources().getColor(R.color.live_match_header));
                        ((TextView) tableRow.findViewById(R.id.tvHeader)).setText("Batsman");
                        ((TextView) tableRow.findViewById(R.id.tvR)).setText("R");
                        ((TextView) tableRow.findViewById(R.id.tvB)).setText("B");
                        ((TextView) tableRow.findViewById(R.id.tv4S)).setText("4s");
                        ((TextView) tableRow.findViewById(R.id.tv6S)).setText("6s");
                        ((TextView) tableRow.findViewById(R.id.tvSR)).setText("SR");
                        tabbatsman.addView(tableRow);
                        // Each batsman adds three rows: a stats row, a dismissal row and a
                        // separator.
                        for (int i = 0; i < item2.batsmen.size(); i++)
                        {
                            tableRow = (TableRow) LayoutInflater.from(activity).inflate(R.layout.list_item_over_table, null);
                            ((TextView) tableRow.findViewById(R.id.tvHeader)).setText(item2.batsmen.get(i).name);
                            ((TextView) tableRow.findViewById(R.id.tvHeader)).setTextColor(activity.getResources().getColor(R.color.recent_status_color));
                            ((TextView) tableRow.findViewById(R.id.tvR)).setText(item2.batsmen.get(i).runs);
                            ((TextView) tableRow.findViewById(R.id.tvB)).setText(item2.batsmen.get(i).balls);
                            ((TextView) tableRow.findViewById(R.id.tv4S)).setText(item2.batsmen.get(i).fours);
                            ((TextView) tableRow.findViewById(R.id.tv6S)).setText(item2.batsmen.get(i).sixes);
                            ((TextView) tableRow.findViewById(R.id.tvSR)).setText(item2.batsmen.get(i).strikeRate);
                            // The player id string must parse as an integer, or Integer.parseInt
                            // throws NumberFormatException. The parsed value becomes the row's
                            // view id, which BatsmanClickListener reads back on tap.
                            tableRow.setId(Integer.parseInt(item2.batsmen.get(i).playerId));
                            tableRow.setOnClickListener(new BatsmanClickListener());
                            tabbatsman.addView(tableRow);

                            // Builds the dismissal row. Its text is trimmed and each run of seven
                            // spaces becomes one space, and span 6 spreads it across all six stat
                            // columns of the row above.
                            tableRow = (TableRow) LayoutInflater.from(activity).inflate(R.layout.list_item_score, null);
                            TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) tableRow.findViewById(R.id.tvHeader).getLayoutParams();
                            layoutParams.span = 6;
                            tableRow.findViewById(R.id.tvHeader).setLayoutParams(layoutParams);
                            ((TextView) tableRow.findViewById(R.id.tvHeader)).setText(item2.batsmen.get(i).dismissal.trim().replace("       ", " "));
                            tabbatsman.addView(tableRow);

                            tableRow = (TableRow) LayoutInflater.from(activity).inflate(R.layout.list_item_seaprator, null);
                            // The separator also spans six columns so it runs under the whole
                            // player block.
                            TableRow.LayoutParams layoutParams1 = (TableRow.LayoutParams) tableRow.findViewById(R.id.separator).getLayoutParams();
                            layoutParams1.span = 6;
                            tableRow.findViewById(R.id.separator).setLayoutParams(layoutParams1);
                            tabbatsman.addView(tableRow);
                        }

                        TableLayout tabbowlerman = view.findViewById(R.id.tabbowlerman);
                        tabbowlerman.removeAllViews();
                        // The bowler table reuses the batsman table's six column ids. Here tvR
                        // holds overs, tvB maidens, tv4S runs, tv6S wickets and tvSR economy.
                        tableRow = (TableRow) LayoutInflater.from(activity).inflate(R.layout.list_item_bowler_over_table, null);
                        tableRow.setBackgroundColor(activity.getResources().getColor(R.color.live_match_header));
                        ((TextView) tableRow.findViewById(R.id.tvHeader)).setText("Bowler");
                        ((TextView) tableRow.findViewById(R.id.tvR)).setText("O");
                        ((TextView) tableRow.findViewById(R.id.tvB)).setText("M");
                        ((TextView) tableRow.findViewById(R.id.tv4S)).setText("R");
                        ((TextView) tableRow.findViewById(R.id.tv6S)).setText("W");
                        ((TextView) tableRow.findViewById(R.id.tvSR)).setText("ER");
                        tabbowlerman.addView(tableRow);
                        // Adds one row per bowler, with no dismissal or separator rows.
                        for (int i = 0; i < item2.bowlers.size(); i++)
                        {
                            tableRow = (TableRow) LayoutInflater.from(activity).inflate(R.layout.list_item_bowler_over_table, null);
                            ((TextView) tableRow.findViewById(R.id.tvHeader)).setText(item2.bowlers.get(i).name);
                            ((TextView) tableRow.findViewById(R.id.tvHeader)).setTextColor(activity.getResources().getColor(R.color.recent_status_color));
                            ((TextView) tableRow.findViewById(R.id.tvR)).setText(item2.bowlers.get(i).overs);
                            ((TextView) tableRow.findViewById(R.id.tvB)).setText(item2.bowlers.get(i).maidens);
                            ((TextView) tableRow.findViewById(R.id.tv4S)).setText(item2.bowlers.get(i).runs);
                            ((TextView) tableRow.findViewById(R.id.tv6S)).setText(item2.bowlers.get(i).wickets);
                            ((TextView) tableRow.findViewById(R.id.tvSR)).setText(item2.bowlers.get(i).economy);
                            // Uses the same id scheme as the batsman rows; BowlerClickListener
                            // reads it back.
                            tableRow.setId(Integer.parseInt(item2.bowlers.get(i).playerId));
                            tableRow.setOnClickListener(new BowlerClickListener());
                            tabbowlerman.addView(tableRow);
                        }

                        TableLayout tableWicket = view.findViewById(R.id.tableWicket);
                        tableWicket.removeAllViews();
                        tableRow = (TableRow) LayoutInflater.from(activity).inflate(R.layout.list_item_wicket_table, null);
                        tableRow.setBackgroundColor(activity.getResources().getColor(R.color.live_match_header));
                        ((TextView) tableRow.findViewById(R.id.tvHeader)).setText("Fall of Wickets");
                        ((TextView) tableRow.findViewById(R.id.tvScore)).setText("Score");
                        ((TextView) tableRow.findViewById(R.id.tvOver)).setText("Over");
                        tableWicket.addView(tableRow);
                        // Each wicket row's score cell is the runs, a dash, then the wicket
                        // number. For example, runs 45 and wicketNumber 2 show "45-2".
                        for (int i = 0; i < item2.wickets.size(); i++)
                        {
                            tableRow = (TableRow) LayoutInflater.from(activity).inflate(R.layout.list_item_wicket_table, null);
                            ((TextView) tableRow.findViewById(R.id.tvHeader)).setText(item2.wickets.get(i).batsmanName);
                            ((TextView) tableRow.findViewById(R.id.tvHeader)).setTextColor(activity.getResources().getColor(R.color.recent_status_color));
                            ((TextView) tableRow.findViewById(R.id.tvScore)).setText(item2.wickets.get(i).runs + "-" + item2.wickets.get(i).wicketNumber);
                            ((TextView) tableRow.findViewById(R.id.tvOver)).setText(item2.wickets.get(i).over);
                            // The wicket entry's player id becomes the row id used by
                            // WicketClickListener.
                            tableRow.setId(Integer.parseInt(item2.wickets.get(i).playerId));
                            tableRow.setOnClickListener(new WicketClickListener());
                            tableWicket.addView(tableRow);
                        }

                        ArrayList<Innings.PowerPlay> powerPlay = item2.powerPlays;
                        // The power-play table is touched only when the list is non-null and
                        // non-empty.
                        if (powerPlay != null && powerPlay.size() > 0)
                        {
                            TableLayout tablePowerPlay = view.findViewById(R.id.tablePowerPlay);
                            tablePowerPlay.removeAllViews();
                            // Reuses the wicket-table layout, with tvScore holding the over range
                            // and tvOver the runs. For example, startOver 1 and endOver 6 show
                            // "1-6".
                            tableRow = (TableRow) LayoutInflater.from(activity).inflate(R.layout.list_item_wicket_table, null);
                            tableRow.setBackgroundColor(activity.getResources().getColor(R.color.live_match_header));
                            ((TextView) tableRow.findViewById(R.id.tvHeader)).setText("Powerplay");
                            ((TextView) tableRow.findViewById(R.id.tvScore)).setText("Over");
                            ((TextView) tableRow.findViewById(R.id.tvOver)).setText("Runs");
                            tablePowerPlay.addView(tableRow);
                            for (int i = 0; i < item2.powerPlays.size(); i++)
                            {
                                tableRow = (TableRow) LayoutInflater.from(activity).inflate(R.layout.list_item_wicket_table, null);
                                ((TextView) tableRow.findViewById(R.id.tvHeader)).setText(item2.powerPlays.get(i).name);
                                ((TextView) tableRow.findViewById(R.id.tvHeader)).setTextColor(activity.getResources().getColor(R.color.recent_status_color));
                                ((TextView) tableRow.findViewById(R.id.tvScore)).setText(item2.powerPlays.get(i).startOver + "-" + item2.powerPlays.get(i).endOver);
                                ((TextView) tableRow.findViewById(R.id.tvOver)).setText(item2.powerPlays.get(i).runs);
                                tablePowerPlay.addView(tableRow);
                            }
                        }

                    }

                    @Override
                    public void renderParent(View view, Innings item1, boolean isExpanded, int parentPosition) {
                        // Only a matchType exactly equal to "TEST", case included, gets innings
                        // suffixes.
                        if (matchType.equals("") || !matchType.equals("TEST")) {
                            ((TextView) view.findViewById(R.id.tvParent)).setText(item1.name);
                        } else {
                            // With more than two innings, innings ids "1" and "2" are labelled 1st
                            // inn and any other id 2nd inn. For example, with four innings and id
                            // "3" the header reads the name followed by " 2nd inn". Two or fewer
                            // innings keep the plain name.
                            if (items.size() > 2) {
                                if (items.get(position).inningsId().equals("1") || items.get(position).inningsId().equals("2")) {
                                    ((TextView) view.findViewById(R.id.tvParent)).setText(item1.name + " 1st inn");
                                } else {
                                    ((TextView) view.findViewById(R.id.tvParent)).setText(item1.name + " 2nd inn");
                                }
                            } else {
                                ((TextView) view.findViewById(R.id.tvParent)).setText(item1.name);
                            }
                        }
                        ((TextView) view.findViewById(R.id.tvScore)).setText(items.get(position).score());
                        // Uses the same arrow drawables as the expand and collapse listeners, so a
                        // header drawn again matches its current state.
                        view.findViewById(R.id.arrow).setBackgroundResource(isExpanded ? R.drawable.iv_white_down : R.drawable.iv_right_arrow);
                    }
                });

                // The outer loop repeats the same check items.size() times for this one position.
                // Trace boundKeys ["0","1"] at position 2: the last key is "1", so the section is
                // built and "2" appended. Every later pass then sees "2" last and adds nothing,
                // leaving one section per bind.
                for(int i=0;i<items.size();i++)
                {
                    String key = "" + position;
                    boolean check = false;
                    // only the last bound key decides
                    for (int j = 0; j < boundKeys.size(); j++)
                    {
                        check = boundKeys.get(j).equals(key);
                    }

                    if (!check)
                    {
                        ExpandableLayout expandableLayout = holder.expandableLayout;
                        // Reads items.get(position), not the loop index i, so every pass describes
                        // the same innings.
                        String name = items.get(position).name;
                        ArrayList children = items.get(position).children;
                        // The section's children are the innings' children, copied one by one. Its
                        // parent is a new Innings carrying only the name, since renderParent takes
                        // the score from items.get(position).
                        Section section = new Section<>();
                        for (int j = 0; j < children.size(); j++)
                        {
                            section.children.add(children.get(j));
                        }
                        Innings parent = new Innings();
                        parent.name = name;
                        section.parent = parent;
                        // Sections start collapsed, so a freshly bound row shows only its header.
                        section.expanded = false;
                        expandableLayout.addSection(section);
                        boundKeys.add("" + position);
                    }
                }

                // An expanded header gets a down arrow and white text on the recent_status_color
                // background.
                holder.expandableLayout.setExpandListener(new ExpandCollapseListener.ExpandListener<Innings>() {
                    @Override
                    public void onExpanded(int position, Innings model, View view) {
                        view.findViewById(R.id.arrow).setBackgroundResource(R.drawable.iv_white_down);
                        view.findViewById(R.id.ll_parent).setBackgroundColor(activity.getResources().getColor(R.color.recent_status_color));
                        ((TextView) view.findViewById(R.id.tvScore)).setTextColor(activity.getResources().getColor(R.color.white));
                        ((TextView) view.findViewById(R.id.tvParent)).setTextColor(activity.getResources().getColor(R.color.white));
                    }
                });

                // Collapsing restores the right arrow and secondary-colour text on a white
                // background.
                holder.expandableLayout.setCollapseListener(new ExpandCollapseListener.CollapseListener<Innings>() {
                    @Override
                    public void onCollapsed(int position, Innings model, View view) {
                        view.findViewById(R.id.arrow).setBackgroundResource(R.drawable.iv_right_arrow);
                        view.findViewById(R.id.ll_parent).setBackgroundColor(Color.WHITE);
                        ((TextView) view.findViewById(R.id.tvScore)).setTextColor(activity.getResources().getColor(R.color.text_color_secondary));
                        ((TextView) view.findViewById(R.id.tvParent)).setTextColor(activity.getResources().getColor(R.color.text_color_secondary));
                    }
                });


            } catch (Exception e) {
                // Any exception while binding is printed and swallowed, leaving whatever the
                // holder had built before it.
                e.printStackTrace();
            }
        }
    }

    //region TABLE CLICK LISTENER
    private class BatsmanClickListener implements android.view.View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // Opens the player screen. The "playerId" extra ends with the tapped row's view id,
            // which is the parsed player id set when the row was built. "seriesName" is the fixed
            // text "name".
            Intent intent = new Intent(activity, PlayerDetailActivity.class);
            intent.putExtra("playerId", MessageBuilder.putExtra(MessageBuilder.newBuilder(""), seriesId, intent, "seriesId","") .append(view.getId()).toString());
            intent.putExtra("seriesName", "name");
            activity.startActivity(intent);
        }
    }

    private class BowlerClickListener implements android.view.View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // Makes the same launch as the batsman listener, for bowler rows.
            Intent intent = new Intent(activity, PlayerDetailActivity.class);
            intent.putExtra("playerId", MessageBuilder.putExtra(MessageBuilder.newBuilder(""), seriesId, intent, "seriesId","").append(view.getId()).toString());
            intent.putExtra("seriesName", "name");
            activity.startActivity(intent);
        }
    }

    private class WicketClickListener implements android.view.View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            // Makes the same launch again, for fall-of-wicket rows.
            Intent intent = new Intent(activity, PlayerDetailActivity.class);
            intent.putExtra("playerId", MessageBuilder.putExtra(MessageBuilder.newBuilder(""), seriesId, intent, "seriesId","").append(view.getId()).toString());
            intent.putExtra("seriesName", "name");
            activity.startActivity(intent);
        }
    }

    //endregion
}
