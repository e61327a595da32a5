/*
 * Binds a list of recent and upcoming matches into rows of flags, names, per-team innings scores
 * and a status line, and opens LiveMatchActivity when a row is tapped. onCreateViewHolder picks
 * the match or ad layout from getItemViewType, and onBindViewHolder fills a RecentMatchViewHolder
 * step by step inside one try block. Each team's innings are joined into one score string and
 * placed in the team-one or team-two slot by comparing ids. A tap looks the item up again by its
 * bound position and reads the scores back from the row's own views. It then hands the team lists
 * over through LiveMatchActivity's static fields before starting that screen.
 */
package app.scorecard.ui;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.cricket.score.model.MatchItem;
import com.App.LiveCricketScore.Activity.LiveMatchActivity;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, which every count and bind
     * then reads directly.
     */
    public ArrayList<MatchItem> items = new ArrayList<>();
    /**
     * Source of resources, default shared preferences, Glide loads and the started activity.
     */
    public Activity activity;
    /**
     * Indexed by Calendar.MONTH, 0 to 11, in formatTimestamp.
     */
    public String[] months = {"Jan", "Feb", "March", "April", "May", "June",
            "July", "Aug", "Sept", "Oct", "Nov", "Dec"};
    /**
     * Rebuilt on every row tap; it holds team one's id only for in-progress or complete matches
     * and is empty otherwise.
     */
    public ArrayList<String> teamIds;
    public ArrayList<String> teamNames;
    /**
     * The generic type List<Object> captured by ListTypeToken, passed to Gson so it knows the
     * target is a list.
     */
    public Type listType = new MatchListAdapter.ListTypeToken().getType();

    public MatchListAdapter(Activity activity, ArrayList<MatchItem> items) {
        this.activity = activity;
        this.items = items;
    }
    @Override
    public int getItemViewType(int position) {
        // A viewType of 2 marks an ad row; every other value is bound as a match row.
        if (items.get(position).viewType == 2) {
            return 2;
        } else {
            return 1;
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 1:
                // Any exception while binding, such as a null field or a startTime that is not
                // numeric, stops binding this row and is only printed. Views set after the failing
                // step keep what the recycled holder last showed, but the tap is cleared, so the
                // row opens no other match.
                try {
                    // Final so the click listener can read the score views back at tap time.
                    final RecentMatchViewHolder mainMatchViewHolder = (RecentMatchViewHolder) holder;
                    // Header joins matchDesc and seriesName with a bullet.
                    mainMatchViewHolder.matchNumberView.setText(items.get(position).header.matchDesc + " \u2022 " + items.get(position).seriesName);
                    mainMatchViewHolder.country1View.setText(items.get(position).team1.name);
                    mainMatchViewHolder.country2View.setText(items.get(position).team2.name);
                    // Sets the badge; a null type throws inside showMatchType and ends binding at
                    // this step.
                    mainMatchViewHolder.showMatchType(items.get(position).header.type);
                    // "preview" and "upcomming" are the states shown with a start date; both
                    // comparisons are case-sensitive.
                    if (items.get(position).header.state.equals("preview")||items.get(position).header.state.equals("upcomming")) {
                        mainMatchViewHolder.statusView.setText(formatTimestamp(Long.parseLong(items.get(position).header.startTime)));
                        mainMatchViewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.date_color));

                    }else{
                        // Every other state shows the server's status text.
                        mainMatchViewHolder.statusView.setText(items.get(position).header.status);
                        mainMatchViewHolder.statusView.setTextColor(activity.getResources().getColor(R.color.text_color4));

                    }
                    Glide.with(activity).load(Constant.flagUrl + items.get(position).team1.id + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).into(mainMatchViewHolder.flag1View);
                    Glide.with(activity).load(Constant.flagUrl + items.get(position).team2.id + ".png").diskCacheStrategy(DiskCacheStrategy.ALL).into(mainMatchViewHolder.flag2View);
                    // A team without a score shows none, not the score of the holder's last match.
                    mainMatchViewHolder.score1View.setText("");
                    mainMatchViewHolder.score2View.setText("");
                    if (items.get(position).batTeam != null) {

                        // Later innings show only the first innings' runs before the current one
                        String finalValue = "";
                        String firstInningsRuns = "";
                        // With innings 250/10 (50) then 120/3 (30), the first pass gives "250/10
                        // (50)" and the second replaces it with "250 & 120/3 (30)"; a third
                        // innings would again be prefixed by 250.
                        for (int i = 0; i < items.get(position).batTeam.inningsList.size(); i++) {

                            // An empty finalValue marks the first pass. An empty innings list
                            // leaves it empty, and the slot is then set to "".
                            if (finalValue.equals("")) {
                                firstInningsRuns = items.get(position).batTeam.inningsList.get(i).score;
                                finalValue = items.get(position).batTeam.inningsList.get(i).score + "/" + items.get(position).batTeam.inningsList.get(i).wickets +
                                        " (" + items.get(position).batTeam.inningsList.get(i).overs + ")";
                            } else {
                                finalValue = firstInningsRuns + " & " + items.get(position).batTeam.inningsList.get(i).score + "/" + items.get(position).batTeam.inningsList.get(i).wickets +
                                        " (" + items.get(position).batTeam.inningsList.get(i).overs + ")";

                            }
                        }

                        // The score goes to the team-one slot only when its teamId equals
                        // team1.id. Otherwise it is shown as team two's score.
                        if (items.get(position).team1.id.equals(items.get(position).batTeam.id)) {
                            mainMatchViewHolder.score1View.setText(finalValue);
                        } else {
                            mainMatchViewHolder.score2View.setText(finalValue);
                        }
                    }

                    // Same join for the bowling side. It runs after batTeam, so if both ids land
                    // in the same slot, the bowling score is the one left showing.
                    if (items.get(position).bowTeam != null) {
                        String finalValue = "";
                        String firstInningsRuns = "";
                        for (int i = 0; i < items.get(position).bowTeam.inningsList.size(); i++) {
                            if (finalValue.equals("")) {
                                firstInningsRuns = items.get(position).bowTeam.inningsList.get(i).score;
                                finalValue = items.get(position).bowTeam.inningsList.get(i).score + "/" + items.get(position).bowTeam.inningsList.get(i).wickets +
                                        " (" + items.get(position).bowTeam.inningsList.get(i).overs + ")";
                            } else {
                                finalValue = firstInningsRuns + " & " + items.get(position).bowTeam.inningsList.get(i).score + "/" + items.get(position).bowTeam.inningsList.get(i).wickets +
                                        " (" + items.get(position).bowTeam.inningsList.get(i).overs + ")";
                            }
                        }
                        // A case-sensitive id match, where HomeMatchAdapter uses equalsIgnoreCase.
                        if (items.get(position).team1.id.equals(items.get(position).bowTeam.id)) {
                            mainMatchViewHolder.score1View.setText(finalValue);

                        } else {
                            mainMatchViewHolder.score2View.setText(finalValue);
                        }
                    }

                    // Only in-progress matches show the notification icon; both branches set
                    // visibility, so a recycled row never keeps an icon from its last match.
                    if (items.get(position).header.state.equals("inprogress")) {
                        ArrayList<String> mylist;
                        // An absent or empty preference gives an empty list. Otherwise the stored
                        // text is parsed as a JSON list with listType, and malformed JSON throws
                        // into the catch below.
                        if (PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_cricket_notification", "").equals("")) {
                            mylist = new ArrayList<String>();
                        } else {
                            mylist = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_cricket_notification", ""), listType);
                        }
                        mainMatchViewHolder.notificationIcon.setVisibility(View.VISIBLE);
                        // startTime must parse as a long here too, or binding stops in the catch.
                        Calendar.getInstance().setTime(new Date(Long.parseLong(items.get(position).header.startTime)));
                    } else {
                        mainMatchViewHolder.notificationIcon.setVisibility(View.GONE);
                    }
                    // The listener looks up items.get(position) when tapped, so it uses whatever
                    // item sits at that index then, not a copy taken at bind time.
                    mainMatchViewHolder.matchContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            teamIds = new ArrayList<>();
                            teamNames = new ArrayList<>();
                            // A nextlive match only shows a toast and starts nothing.
                            if (items.get(position).header.state.equals("nextlive")) {
                                Toast.makeText(activity, "Sorry, no more data found!", Toast.LENGTH_SHORT).show();
                            } else {
                                // Only team one is added, and only for in-progress or complete
                                // matches. teamIds receives its id and
                                // teamNames its code.
                                if (items.get(position).header.state.equalsIgnoreCase("inprogress") || items.get(position).header.state.equalsIgnoreCase("Complete")) {
                                    teamIds.add(items.get(position).team1.id);
                                    teamNames.add(items.get(position).team1.shortName);
                                }
                                Log.d("TAG", "onClick: " + items.get(position).header.matchDesc);
                                Intent intent = new Intent(activity, LiveMatchActivity.class);
                                // The team lists travel through these static fields, not the
                                // intent, so they are assigned before startActivity.
                                LiveMatchActivity.teamIds = teamIds;
                                LiveMatchActivity.teamNames = teamNames;
                                intent.putExtra("team1Id", "" + items.get(position).team1.id);
                                intent.putExtra("team2Id", "" + items.get(position).team2.id);
                                // Full team names are passed here, where HomeMatchAdapter passes
                                // short names.
                                intent.putExtra("team1", "" + items.get(position).team1.name);
                                intent.putExtra("team2", "" + items.get(position).team2.name);
                                intent.putExtra("time", "" + items.get(position).header.startTime);
                                intent.putExtra("state", items.get(position).header.state);
                                // Read back from the row's views, so each extra equals what
                                // binding last wrote, or "" when no innings matched that slot.
                                intent.putExtra("score1", "" + mainMatchViewHolder.score1View.getText().toString());
                                intent.putExtra("score2", "" + mainMatchViewHolder.score2View.getText().toString());
                                intent.putExtra("status", "" + items.get(position).header.status);
                                intent.putExtra("id", items.get(position).matchId);
                                intent.putExtra("seriesid", items.get(position).seriesId);
                                intent.putExtra("datapath", items.get(position).dataPath);
                                // Joined with " . ", unlike the bullet used in the row header.
                                intent.putExtra("name", items.get(position).header.matchDesc + " . " + items.get(position).seriesName);
                                // A fixed string, not taken from the item.
                                intent.putExtra("timeDiff", "123456");
                                activity.startActivity(intent);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Clearing the tap means a row that failed partway can't open a match with
                    // partial extras.
                    e.printStackTrace();
                    ((RecentMatchViewHolder) holder).matchContainer.setOnClickListener(null);
                }
                break;
            case 2:
                // Ad rows bind no match data.
                break;
            default:

                break;
        }

    }

    @Override
    public int getItemCount() {
        // Ad rows and match rows are counted alike.
        return items.size();
    }
    /**
     * Same conversion as HomeMatchAdapter.formatTimestamp, reading this instance's months. Seconds
     * go in, and the round trip through "dd/MM/yyyy hh:mm a" drops them, so the text always ends
     * in ":00 AM" or ":00 PM".
     */
    public final String formatTimestamp(long timestamp) {

        Calendar calendar = Calendar.getInstance();
        TimeZone tz = calendar.getTimeZone();
        SimpleDateFormat newDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        // Long arithmetic turns seconds into the milliseconds Date expects.
        long milliSeconds = timestamp * 1000L;
        newDateFormat.setTimeZone(tz);
        String s = newDateFormat.format(new Date(milliSeconds));
        Date parsedDate = new Date();
        try {
            parsedDate = newDateFormat.parse(s);
            Calendar c = Calendar.getInstance();
            c.setTime(parsedDate);
            // MONTH is 0-based; months[mm-1] below undoes this +1.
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
            // Two-digit padding applies to hours, minutes and seconds but not to the day.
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
            // Day 12, MONTH 10 and a parsed time of 09:30 give "12 Nov - 09:30:00 AM".
            String d = dd+" "+months[mm-1] + " - " + hr + ":" + min + ":" + sec + " " + ampmValue;



            return d;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returned only if re-parsing the formatted text throws ParseException.
        return "";
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Match rows inflate against parent without attaching it, keeping its layout params; the
        // ad row is inflated with no parent.
        switch (viewType) {
            case 1:
                View mainView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_recentmatch, parent, false);
                return new MatchListAdapter.RecentMatchViewHolder(mainView);
            case 2:
                return new AdViewHolder(View.inflate(parent.getContext(), R.layout.flicker_native_adview, null));


            default:
                // Reached only for a type other than 1 or 2, which getItemViewType never returns.
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }
    }



    /**
     * A static nested class, so it holds no adapter reference; it looks up the row's views once
     * per holder.
     */
    public static class RecentMatchViewHolder extends RecyclerView.ViewHolder {

        public TextView matchNumberView, country1View, score1View, country2View, score2View, statusView,matchTypeView;
        public ImageView flag1View, flag2View, notificationIcon;
        public LinearLayout matchContainer;

        public RecentMatchViewHolder(View itemView) {
            super(itemView);
            // The whole-row container; it is the only view given a click listener by the bind.
            matchContainer = (LinearLayout) itemView.findViewById(R.id.lout_main);
            matchNumberView = (TextView) itemView.findViewById(R.id.tvMatchNum);
            country1View = (TextView) itemView.findViewById(R.id.tvCountry1);
            score1View = (TextView) itemView.findViewById(R.id.tvScore1);
            country2View = (TextView) itemView.findViewById(R.id.tvCountry2);
            score2View = (TextView) itemView.findViewById(R.id.tvScore2);
            statusView = (TextView) itemView.findViewById(R.id.tvStatus);
            notificationIcon = (ImageView) itemView.findViewById(R.id.iv_notification);
            flag1View = (ImageView) itemView.findViewById(R.id.ivCountryFlag1);
            flag2View = (ImageView) itemView.findViewById(R.id.ivCountryFlag2);
            matchTypeView = (TextView) itemView.findViewById(R.id.tv_match_type);
        }

        /**
         * Shows the match type with its badge. Match types are compared case-insensitively. Any
         * other type leaves the background from the holder's previous use.
         */
        public void showMatchType(String type) {
            matchTypeView.setText(type);
            if (type.equalsIgnoreCase("Test")) {
                matchTypeView.setBackground(matchTypeView.getResources().getDrawable(R.drawable.background_test));
            } else if (type.equalsIgnoreCase("Odi")) {
                matchTypeView.setBackground(matchTypeView.getResources().getDrawable(R.drawable.background_odi));
            } else if (type.equalsIgnoreCase("T20")) {
                matchTypeView.setBackground(matchTypeView.getResources().getDrawable(R.drawable.background_tewnty));
            }
        }
    }
    /**
     * Subclassing TypeToken captures List<Object> as a reflective Type that getType returns for
     * Gson.
     */
    public class ListTypeToken extends TypeToken<List<Object>> {
    }
}
