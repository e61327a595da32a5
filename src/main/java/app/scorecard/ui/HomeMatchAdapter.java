/*
 * Binds home-screen match cards from a list of HomeMatchItem and routes taps to the schedule,
 * points-table and live-match screens. onCreateViewHolder picks a layout from getItemViewType.
 * onBindViewHolder fills the card, builds each team's score line from the mini score, and attaches
 * three click listeners that capture the bound item. The adapter fields score1Text and score2Text
 * are rewritten on every bind, so the card listener keeps its own final copies. Before opening the
 * live screen, a card tap writes the team lists into LiveMatchActivity's static fields, which has
 * to happen before startActivity.
 */
package app.scorecard.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.HomeMatchItem;
import com.App.LiveCricketScore.Activity.LiveMatchActivity;
import com.App.LiveCricketScore.Activity.ScheduleActivity;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Home screen list with two row kinds. Items whose itemType is 2 show an ad holder, and every
 * other item shows a series match card.
 */
public class HomeMatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, held by reference from the constructor; getItemCount and every bind read it
     * directly, so the caller's changes show after a notify call.
     */
    public ArrayList<HomeMatchItem> items;
    /**
     * Used to inflate match rows, read colours and drawables, load flags through Glide and start
     * every screen a row opens.
     */
    public Context context;
    /**
     * Scratch values for the row being bound. They are reset to empty at the start of each match
     * bind and filled only for a non-preview match with a mini score, so preview rows and rows
     * without a mini score pass empty scores to the card tap.
     */
    public String score1Text, score2Text;
    /**
     * Replaced with a new list on every card tap and handed to LiveMatchActivity; it holds at most
     * one entry, team one's short name.
     */
    public ArrayList<String> teamNames;
    /**
     * Filled by the same tap as teamNames, so index 0 holds team one's id whenever teamNames holds
     * its short name.
     */
    public ArrayList<String> teamIds;
/**
 * Month labels indexed by Calendar.MONTH, 0 for January up to 11 for December, and read by
 * formatTimestamp; the labels differ in length, so formatted dates vary in width.
 */
public static String[] months = {"Jan", "Feb", "March", "April", "May", "June",
            "July", "Aug", "Sept", "Oct", "Nov","Dec"};

    @Override
    public int getItemViewType(int position) {
        // Any itemType other than 2 maps to 1.
        if (items.get(position).itemType == 2) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Only view type 1 is filled here; ad rows of type 2, and any other type, are left as
     * inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 1:
                // Any exception while binding, such as a null field or a startTime that is not
                // numeric, is only printed. The row keeps what was set before it, but its links
                // are cleared, so it opens no other match.
                try {
                    MainMatchViewHolder currentHolder = (MainMatchViewHolder) holder;
                    // Captured as final so each listener set below reads the match that was bound
                    // when the listener was attached.
                    final HomeMatchItem item = items.get(position);
                    score1Text = "";
                    score2Text = "";
                    // matchType has no null check; a null value fails at the first
                    // equalsIgnoreCase below and lands in the catch.
                    currentHolder.matchTypeView .setText(item.header.matchType);

                // Only Test, Odi and T20, in any letter case, get a badge; any other type keeps
                // whatever background the recycled view last had.
                if(item.header.matchType.equalsIgnoreCase("Test")){
                    currentHolder.matchTypeView.setBackground(context.getResources().getDrawable(R.drawable.background_test));
                }else  if(item.header.matchType.equalsIgnoreCase("Odi")){
                    currentHolder.matchTypeView.setBackground(context.getResources().getDrawable(R.drawable.background_odi));
                }else  if(item.header.matchType.equalsIgnoreCase("T20")){
                    currentHolder.matchTypeView.setBackground(context.getResources().getDrawable(R.drawable.background_tewnty));
                }
                    // Joins match number and series name with a bullet, for example "2nd ODI •
                    // Tour Series".
                    currentHolder.headerView.setText(item.header.matchNumber + " \u2022 " + item.seriesName);
                // The state is compared case-sensitively here, while the card tap uses
                // equalsIgnoreCase, so "Preview" in another case is bound as a live or finished
                // match.
                if (item.header.matchState.equals("preview")) {
                    currentHolder.teamOneView.setText(item.team1.fullName);
                    currentHolder.teamTwoView.setText(item.team2.fullName);
                    // startTime is epoch seconds held as a string; a non-numeric value throws
                    // NumberFormatException before the status colour is set.
                    currentHolder.statusView.setText(formatTimestamp(Long.parseLong(item.header.startTime)));
                    currentHolder.statusView.setTextColor(context.getResources().getColor(R.color.date_color));
                } else {
                    if (item.miniScore != null) {
                        // miniScore is oriented to its batTeamId, matched case-insensitively.
                        // If batTeamId is team two's and batTeamScore is "180/4" with overs "20",
                        // then score2Text is "180/4 (20)".
                        if (item.team1.id.equalsIgnoreCase(item.miniScore.batTeamId)) {
                            score1Text = item.miniScore.batTeamScore + " (" + item.miniScore.overs + ")"  ;
                            score2Text = item.miniScore.bowlTeamScore + " (" + item.miniScore.bowlTeamOvers + ")"  ;
                        } else {
                            score1Text = item.miniScore.bowlTeamScore + " (" + item.miniScore.bowlTeamOvers + ")"  ;
                            score2Text =item.miniScore.batTeamScore + " (" + item.miniScore.overs + ")"  ;
                        }
                        currentHolder.teamOneView.setText(item.team1.shortName+" "+score1Text);
                        currentHolder.teamTwoView.setText(item.team2.shortName+" "+score2Text);

                    } else {
                        // Without a mini score only short names show, and score1Text and
                        // score2Text stay empty for the card tap.
                        currentHolder.teamOneView.setText(item.team1.shortName);
                        currentHolder.teamTwoView.setText(item.team2.shortName);
                    }

                    // Live and finished matches show the server's status line in green instead of
                    // a start date.
                    currentHolder.statusView.setText(item.header.status);
                    currentHolder.statusView.setTextColor(context.getResources().getColor(R.color.color_green));

                }
                // Flags are fetched by team id under Constant.flagUrl; DiskCacheStrategy.ALL keeps
                // them in Glide's disk cache for later binds.
                Glide.with(context).load(Constant.flagUrl + item.team1.id + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).into(currentHolder.flagOneView);
                Glide.with(context).load(Constant.flagUrl + item.team2.id + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).into(currentHolder.flagTwoView);
                // The points table opens ScheduleActivity with type "3"; the schedule link below
                // opens the same screen with type "0" and the same other extras.
                currentHolder.pointTableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ScheduleActivity.class);
                        intent.putExtra("type", "3");
                        // Prefixing "" turns each value into a String, so a null arrives as the
                        // text "null" rather than as a missing extra.
                        intent.putExtra("seriesId", "" + item.seriesId);
                        intent.putExtra("tournament", "" + item.tournament);
                        intent.putExtra("seriesName", "" + item.seriesName);
                        intent.putExtra("matchType", item.header.matchType);
                        context.startActivity(intent);
                    }
                });
                    currentHolder.scheduleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ScheduleActivity.class);
                            intent.putExtra("type", "0");
                            intent.putExtra("seriesId", "" + item.seriesId);
                            intent.putExtra("tournament", "" + item.tournament);
                            intent.putExtra("seriesName", "" + item.seriesName);
                            intent.putExtra("matchType", item.header.matchType);
                            context.startActivity(intent);
                        }
                    });
                    // This match's scores, kept for the click after other rows have been bound.
                    final String score1 = score1Text, score2 = score2Text;
                    // Card tap: fills the team lists for live or complete matches, then either
                    // shows a toast for "nextlive" or opens the live screen with this match's
                    // extras.
                    currentHolder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // New lists on every tap, so ids from an earlier tap never carry over
                            // into the next live screen.
                            teamIds = new ArrayList<>();
                            teamNames = new ArrayList<>();
                            // Team one is added only when the match is in progress or complete and
                            // has a score summary. teamIds receives its id and teamNames its
                            // code.
                            if (item.header.matchState.equalsIgnoreCase("inprogress") || item.header.matchState.equalsIgnoreCase("Complete")) {
                                if (item.miniScore != null) {
                                    teamIds.add(item.team1.id);
                                    teamNames.add(item.team1.shortName);
                                }
                            }

                            // Compared case-sensitively; a nextlive match only shows a toast, and
                            // LiveMatchActivity's static lists are left as they were.
                            if (item.header.matchState.equals("nextlive")) {
                                Toast.makeText(context, "Sorry, no more data found!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(context, LiveMatchActivity.class);
                                // The team lists travel through these static fields rather than
                                // the intent, so they must be assigned before startActivity.
                                LiveMatchActivity.teamIds = teamIds;
                                LiveMatchActivity.teamNames = teamNames;
                                intent.putExtra("team1Id", "" + item.team1.id);
                                intent.putExtra("team2Id", "" + item.team2.id);
                                intent.putExtra("team1", "" + item.team1.shortName);
                                intent.putExtra("team2", "" + item.team2.shortName);
                                // The raw start time string, still in epoch seconds, unlike the
                                // formatted date shown in the row.
                                intent.putExtra("time", "" + item.header.startTime);
                                intent.putExtra("state", item.header.matchState);
                                intent.putExtra("score1", "" + score1);
                                intent.putExtra("score2", "" + score2);
                                intent.putExtra("status", "" + item.header.status);
                                intent.putExtra("id", item.matchId);
                                intent.putExtra("seriesid", item.seriesId);
                                intent.putExtra("datapath", item.datapath);
                                intent.putExtra("name", item.header.matchDesc + " \u2022 " + item.seriesName);
                                intent.putExtra("timeDiff", item.header.timeDiff);
                                context.startActivity(intent);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    ((MainMatchViewHolder) holder).cardView.setOnClickListener(null);
                    ((MainMatchViewHolder) holder).scheduleView.setOnClickListener(null);
                    ((MainMatchViewHolder) holder).pointTableView.setOnClickListener(null);
                }
                break;
            case 2:
                break;
            default:

                break;
        }
    }

    /**
     * Keeps the given context and list reference; neither is copied.
     */
    public HomeMatchAdapter(Context context, ArrayList<HomeMatchItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Ad rows and match rows are counted alike.
        return items.size();
    }

    /**
     * Type 1 inflates against parent without attaching it, so RecyclerView supplies the row's
     * layout params; type 2 inflates the ad layout with no parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new MainMatchViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_main_adapter, parent, false));
                break;
            case 2:
                holder = new AdViewHolder(View.inflate(parent.getContext(), R.layout.flicker_native_adview, null));
                break;
            default:
                // Reached only for a type other than 1 or 2, which getItemViewType never returns.
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly in MainRvAdapter");
        }
        return holder;
    }

    /**
     * Looks up each row view once when the holder is created, so binds reuse the references
     * instead of searching the view tree.
     */
    public class MainMatchViewHolder extends RecyclerView.ViewHolder {
        public TextView headerView, teamOneView, teamTwoView, statusView, scheduleView, pointTableView,matchTypeView;
        public ImageView flagOneView, flagTwoView;
        public CardView cardView;

        public MainMatchViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv_main);
            headerView = (TextView) itemView.findViewById(R.id.tv_header_line);
            teamOneView = (TextView) itemView.findViewById(R.id.tv_team_one);
            teamTwoView = (TextView) itemView.findViewById(R.id.tv_team_two);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            flagOneView = (ImageView) itemView.findViewById(R.id.iv_flag_team_one);
            flagTwoView = (ImageView) itemView.findViewById(R.id.iv_flag_team_two);
            scheduleView = (TextView) itemView.findViewById(R.id.tv_schedule);
            pointTableView = (TextView) itemView.findViewById(R.id.tv_point_table);
            matchTypeView = (TextView) itemView.findViewById(R.id.tv_match_type);
        }
    }

    /**
     * Turns epoch seconds into text in the device's default time zone. It formats with a pattern
     * that has no seconds field and parses that text back, so the parsed time keeps only hours and
     * minutes and the seconds part always comes out as "00".
     */
    public static String formatTimestamp(long timestamp) {

        Calendar calendar = Calendar.getInstance();
        TimeZone tz = calendar.getTimeZone();
        SimpleDateFormat newDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        // Input is in seconds; multiplying by 1000L in long arithmetic gives the milliseconds that
        // Date expects.
        long milliSeconds = timestamp * 1000L;
        newDateFormat.setTimeZone(tz);
        String s = newDateFormat.format(new Date(milliSeconds));
        Date parsedDate = new Date();
        try {
            parsedDate = newDateFormat.parse(s);
            Calendar c = Calendar.getInstance();
            c.setTime(parsedDate);
            // MONTH is 0-based; the +1 here and months[mm-1] below cancel out to index the same
            // entry.
            int mm = c.get(Calendar.MONTH) + 1;
            int dd = c.get(Calendar.DATE);
            // HOUR runs 0–11, so 12 o'clock, read as 0, is shown as 12.
            int hours = c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR);
            int mintues = c.get(Calendar.MINUTE);
            int second = c.get(Calendar.SECOND);
            int amPm = c.get(Calendar.AM_PM);
            String ampmValue;
            ampmValue = "AM";
            if (amPm == Calendar.PM) {
                ampmValue = "PM";
            }

            String hr, min, sec;
            hr = "" + hours;
            // Hours, minutes and seconds are padded to two digits, but the day is not, so day 5
            // prints as "5".
            if (hours < 10) {
                hr = "0" + hours;
            }
            min = "" + mintues;
            if (mintues < 10) {
                min = "0" + mintues;
            }
            sec = "" + second;
            if (second < 10) {
                sec = "0" + second;
            }
            // For day 5, MONTH 2 and a parsed time of 14:07 this gives "5 March - 02:07:00 PM".
            String d = dd +" "+months[mm-1]+ " - " + hr + ":" + min + ":" + sec + " " + ampmValue;



            return d;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returned only when parsing its own formatted text throws ParseException.
        return "";
    }


}
