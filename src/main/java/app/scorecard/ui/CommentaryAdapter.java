/*
 * Turns a list of commentary lines into four kinds of rows and draws the live batsman and bowler
 * table from a separate row list. getItemViewType maps a null entry to TYPE_LOADING and any other
 * entry to its own type. onCreateViewHolder picks the layout from that type, and onBindViewHolder
 * fills the holder according to its class. Both lists are stored as passed, so changes made to
 * them elsewhere show at the next bind.
 */
package app.scorecard.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.CircularTextView;

import java.util.ArrayList;

import app.model.CommentaryLine;
import app.model.ScorecardRow;

/**
 * The live commentary list. A line of type 0 shows the table of the current batsmen and bowlers,
 * type 1 a text without a ball number, type 2 the summary at the end of an over and type 3 the
 * text of one ball. A null entry is the loading footer shown while the next page is fetched.
 */
public class CommentaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Chosen outside the line types 0 to 3 so that the footer never clashes with a real line.
     */
    public static final int TYPE_LOADING = 4;

    public Context context;
    public ArrayList<CommentaryLine> lines;
    /** Batsmen, then the bowler header row (player id "B"), then the bowlers. */
    public ArrayList<ScorecardRow> scorecardRows;

    public CommentaryAdapter(Context context, ArrayList<CommentaryLine> lines, ArrayList<ScorecardRow> scorecardRows) {
        this.context = context;
        this.lines = lines;
        this.scorecardRows = scorecardRows;
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The null check must come first, since a footer entry has no type to read.
        return lines.get(position) == null ? TYPE_LOADING : lines.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 gets the table layout, type 2 the over summary and TYPE_LOADING the progress row.
        // Types 1 and 3, and any other value, fall through to the ball layout.
        if (viewType == 0) {
            return new TableHolder(inflater.inflate(R.layout.list_item_commentary_table, parent, false));
        } else if (viewType == 2) {
            return new OverHolder(inflater.inflate(R.layout.list_item_commentary_over, parent, false));
        } else if (viewType == TYPE_LOADING) {
            // An anonymous holder is enough because the footer binds no data; onBindViewHolder
            // matches none of its branches for it.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.progress_item, parent, false)) {
            };
        }
        return new BallHolder(inflater.inflate(R.layout.list_item_commentary_ball, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentaryLine line = lines.get(position);
        if (holder instanceof TableHolder) {
            // The table ignores the line itself and is rebuilt from scorecardRows on every bind.
            bindTable(((TableHolder) holder).table);
        } else if (holder instanceof OverHolder) {
            OverHolder over = (OverHolder) holder;
            over.overText.setText("Ov " + line.overNumber);
            // Empty runs text shows nothing rather than " runs"; for example, "7" becomes "7
            // runs".
            over.runsText.setText(line.runs.length() > 0 ? line.runs + " runs" : "");
            over.scoreText.setText(line.score + "/" + line.wickets);
            over.summaryText.setText(line.overSummary);
            over.strikerText.setText(line.strikerName + " " + line.strikerRuns + " (" + line.strikerBalls + ")");
            over.nonStrikerText.setText(line.nonStrikerName + " " + line.nonStrikerRuns + " (" + line.nonStrikerBalls + ")");
            // Bowler figures read overs-maidens-runs-wickets, for example "4-0-28-2".
            over.bowlerText.setText(line.bowlerName + " " + line.bowlerOvers + "-" + line.bowlerMaidens + "-" + line.bowlerRuns + "-" + line.bowlerWickets);
        } else if (holder instanceof BallHolder) {
            BallHolder ball = (BallHolder) holder;
            // A type 1 line has no ball number.
            if (line.type == 3) {
                ball.ballText.setVisibility(View.VISIBLE);
                ball.ballText.setText(line.ballNo);
            } else {
                ball.ballText.setVisibility(View.GONE);
            }
            ball.commentText.setText(Html.fromHtml(line.text));
            // Fours, sixes and wickets get a badge as on the over detail screen.
            String event = line.event == null ? "" : line.event;
            // Any other event, or a null one (read as ""), leaves badge null and hides the circle.
            String badge = event.equals("four") ? "4" : event.equals("six") ? "6" : event.equals("wicket") ? "W" : null;
            if (badge == null) {
                ball.eventText.setVisibility(View.GONE);
            } else {
                // Each badge kind gets its own colour, used for both the outline and the fill.
                String color = badge.equals("4") ? "#4285F4" : badge.equals("6") ? "#34A853" : "#EA4335";
                ball.eventText.setVisibility(View.VISIBLE);
                ball.eventText.setText(badge);
                // Stroke and fill are set on every bind because a recycled holder keeps the
                // previous line's badge styling.
                ball.eventText.setStrokeWidth(1);
                ball.eventText.setStrokeColor(color);
                ball.eventText.setSolidColor(color);
            }
        }
    }

    /** Batting columns R B 4s 6s SR; after the bowler header row, O M R W ER. */
    public void bindTable(TableLayout table) {
        // Cleared first because a recycled table holder still holds the rows from its last bind.
        table.removeAllViews();
        table.addView(tableRow("Batsman", "R", "B", "4s", "6s", "SR", true));
        // Flips to true at the bowler header row and stays true, so every later row uses bowler
        // column order.
        boolean bowlers = false;
        for (ScorecardRow row : scorecardRows) {
            if ("B".equals(row.playerId)) {
                bowlers = true;
                // The header row's own texts become the column titles of the bowler part, in the
                // same field order as the bowler rows.
                table.addView(tableRow(row.name, row.ballsOrOvers, row.foursOrMaidens, row.runs, row.sixesOrWickets, row.strikeOrEconomy, true));
            } else if (bowlers) {
                // Bowler rows keep field order O, M, R, W, ER; for example, 4 overs, 0 maidens, 28
                // runs and 2 wickets show as 4, 0, 28, 2 followed by the economy.
                table.addView(tableRow(row.name, row.ballsOrOvers, row.foursOrMaidens, row.runs, row.sixesOrWickets, row.strikeOrEconomy, false));
            } else {
                // Batting order puts runs first: a batsman with 45 off 30 balls, 5 fours and 1 six
                // shows 45, 30, 5, 1 and then the strike rate.
                table.addView(tableRow(row.name, row.runs, row.ballsOrOvers, row.foursOrMaidens, row.sixesOrWickets, row.strikeOrEconomy, false));
            }
        }
    }

    public TableRow tableRow(String name, String c1, String c2, String c3, String c4, String c5, boolean header) {
        // Each call inflates a fresh row with no parent; the caller then adds it to the table.
        TableRow row = (TableRow) LayoutInflater.from(context).inflate(R.layout.list_item_bowler_over_table, null);
        if (header) {
            // Header rows get a coloured background, while other rows recolour only the name cell.
            row.setBackgroundColor(context.getResources().getColor(R.color.live_match_header));
        } else {
            ((TextView) row.findViewById(R.id.tvHeader)).setTextColor(context.getResources().getColor(R.color.recent_status_color));
        }
        ((TextView) row.findViewById(R.id.tvHeader)).setText(name);
        ((TextView) row.findViewById(R.id.tvR)).setText(c1);
        ((TextView) row.findViewById(R.id.tvB)).setText(c2);
        ((TextView) row.findViewById(R.id.tv4S)).setText(c3);
        ((TextView) row.findViewById(R.id.tv6S)).setText(c4);
        ((TextView) row.findViewById(R.id.tvSR)).setText(c5);
        return row;
    }

    public static class TableHolder extends RecyclerView.ViewHolder {
        public TableLayout table;

        public TableHolder(View view) {
            super(view);
            table = view.findViewById(R.id.tabScorecard);
        }
    }

    public static class BallHolder extends RecyclerView.ViewHolder {
        public TextView ballText, commentText;
        public CircularTextView eventText;

        public BallHolder(View view) {
            super(view);
            ballText = view.findViewById(R.id.tvBall);
            eventText = view.findViewById(R.id.tvEvent);
            commentText = view.findViewById(R.id.tvdesc);
        }
    }

    public static class OverHolder extends RecyclerView.ViewHolder {
        public TextView overText, runsText, scoreText, summaryText, strikerText, nonStrikerText, bowlerText;

        public OverHolder(View view) {
            super(view);
            overText = view.findViewById(R.id.tvOver);
            runsText = view.findViewById(R.id.tvruns);
            scoreText = view.findViewById(R.id.tvScore);
            summaryText = view.findViewById(R.id.tvSummary);
            strikerText = view.findViewById(R.id.tvStriker);
            nonStrikerText = view.findViewById(R.id.tvNonStriker);
            bowlerText = view.findViewById(R.id.tvBowler);
        }
    }
}
