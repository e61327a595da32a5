/*
 * Turns one commentary response string into views on the over fragment reached through the
 * wrapper. When loadMode is non-zero the input is a JSON array of overs, and run() appends one
 * summary row per new over. When loadMode is zero it is a JSON object: run() rebuilds the batsman
 * and bowler table, fills the score header and inserts new over rows above the existing ones. Both
 * paths share the fragment's listedOvers, overNumbers, commentaryLines and pageNumber, which must
 * stay in step because each over row's view id is the list index the click listeners read back.
 * Player names come from the static LiveCommentaryFragment.players list, and failures inside run()
 * go to the fragment's errorReporter.
 */
package app.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.OverDetailActivity;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.CircularTextView;

import app.model.PlayerInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Changes views directly, so run() must execute on the Android main thread; each instance handles
 * exactly one response string.
 */
public class MatchDataLoader implements Runnable {
    /**
     * The load task whose loadMode selects the parsing path and whose overFragment owns every view
     * and list this class writes to.
     */
    public final OverFragment.CommentaryLoadTask wrapper;
    /**
     * Raw response body: an empty string means no data, otherwise it must parse as a JSON array
     * when loadMode is non-zero or as a JSON object when it is zero.
     */
    public final String json;

    public MatchDataLoader(OverFragment.CommentaryLoadTask wrapper, String json) {
        this.wrapper = wrapper;
        this.json = json;
    }

    /**
     * matchTitle, inningsId and currentOver on the fragment are overwritten for every over in the
     * response, including overs skipped as duplicates, so after a run they hold the values of the
     * last over processed.
     */
    @Override
    public void run() {
        try {
            // With a non-zero loadMode an empty response changes nothing, so rows already shown
            // from earlier loads stay visible.
            if (this.json.length() <= 0) {
                // Empty response: swap the content for the no-data view
                if (this.wrapper.loadMode == 0) {
                    this.wrapper.overFragment.mainLayout.setVisibility(View.GONE);
                    this.wrapper.overFragment.noDataLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Incremental path: each array element must carry o_no, i_id, runs, bowler, batsman
            // and o_summary. A missing key throws JSONException into the outer catch, which stops
            // the loop but keeps the overs already added.
            if (this.wrapper.loadMode != 0) {
                JSONArray overArray = new JSONArray(this.json);
                if (overArray.length() > 0) {
                    for (int i = 0; i < overArray.length(); i++) {
                        JSONObject jsonObject = overArray.getJSONObject(i);
                        // o_no must be a whole-number string, since it is passed to
                        // Integer.parseInt just below; a value such as "12.3" throws
                        // NumberFormatException and ends the run through the outer catch.
                        this.wrapper.overFragment.matchTitle = jsonObject.getString("o_no");
                        this.wrapper.overFragment.inningsId = jsonObject.getString("i_id");
                        this.wrapper.overFragment.currentOver = Integer.parseInt(jsonObject.getString("o_no"));
                        // An over already listed for the same innings is skipped.
                        // overNumbers and commentaryLines are appended together, so one index
                        // addresses both.
                        if (!this.wrapper.overFragment.listedOvers.contains(this.wrapper.overFragment.inningsId + "/" + this.wrapper.overFragment.matchTitle)) {
                            // The key pairs innings id and over number, e.g. i_id "2" and o_no
                            // "15" give "2/15", so the same over number in two innings gets two
                            // rows.
                            this.wrapper.overFragment.listedOvers.add(this.wrapper.overFragment.inningsId + "/" + this.wrapper.overFragment.matchTitle);
                            this.wrapper.overFragment.overNumbers.add(this.wrapper.overFragment.matchTitle);
                            this.wrapper.overFragment.matchLabel = jsonObject.getString("i_id");
                            this.wrapper.overFragment.commentaryLines.add(this.wrapper.overFragment.matchLabel);
                            // With a null parent, the root layout_ attributes of list_item_overs
                            // are not applied; the row takes whatever params oversTable gives it
                            // on addView.
                            View wrapperView = LayoutInflater.from(this.wrapper.overFragment.getContext()).inflate(R.layout.list_item_overs, null);
                            ((TextView) wrapperView.findViewById(R.id.tvOver)).setText("Ov " + jsonObject.getString("o_no"));
                            ((TextView) wrapperView.findViewById(R.id.tvruns)).setText(jsonObject.getString("runs") + " runs");
                            // Each id in the bowler array is looked up with a PlayerInfo probe
                            // that carries only that id, so a match depends on PlayerInfo.equals.
                            // When several ids match, the last match sets the "<name> to " prefix;
                            // when none match, the prefix stays empty and the description holds
                            // only batsmen.
                            String bowling = "";
                            JSONArray jsonDetailArray = jsonObject.getJSONArray("bowler");
                            if (jsonDetailArray.length() > 0) {
                                for (int j = 0; j < jsonDetailArray.length(); j++) {
                                    PlayerInfo bowlerInfo = new PlayerInfo();
                                    bowlerInfo.setId(jsonDetailArray.get(j).toString());
                                    if (LiveCommentaryFragment.players.contains(bowlerInfo) && LiveCommentaryFragment.players.indexOf(bowlerInfo) != -1) {
                                        bowling = LiveCommentaryFragment.players.get(LiveCommentaryFragment.players.indexOf(bowlerInfo)).getName() + " to ";
                                    }
                                }
                            }
                            // Batsmen names follow the "<bowler> to " prefix
                            String batting = bowling;
                            JSONArray jsonDetailArray2 = jsonObject.getJSONArray("batsman");
                            if (jsonDetailArray2.length() > 0) {
                                for (int j2 = 0; j2 < jsonDetailArray2.length(); j2++) {
                                    PlayerInfo batsmanInfo = new PlayerInfo();
                                    batsmanInfo.setId(jsonDetailArray2.get(j2).toString());
                                    if (LiveCommentaryFragment.players.contains(batsmanInfo) && LiveCommentaryFragment.players.indexOf(batsmanInfo) != -1) {
                                        // Only the first name found is added without a separator,
                                        // giving for example "A to B & C".
                                        if (batting.equals(bowling)) {
                                            batting = batting + "" + LiveCommentaryFragment.players.get(LiveCommentaryFragment.players.indexOf(batsmanInfo)).getName();
                                        } else {
                                            batting = batting + " & " + LiveCommentaryFragment.players.get(LiveCommentaryFragment.players.indexOf(batsmanInfo)).getName();
                                        }
                                    }
                                }
                            }
                            ((TextView) wrapperView.findViewById(R.id.tvdesc)).setText(batting);
                            // lout_over is the strip that receives one circle per entry of
                            // o_summary, laid out left to right.
                            LinearLayout overLayout = (LinearLayout) wrapperView.findViewById(R.id.lout_over);
                            // One params object is shared by every ball of this over.
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params2.setMargins(8, 8, 8, 8);
                            overLayout.setOrientation(LinearLayout.HORIZONTAL);
                            // o_summary is required even for an over with no balls; an empty array
                            // simply leaves the strip empty.
                            JSONArray o_summary = jsonObject.getJSONArray("o_summary");
                            for (int k = 0; k < o_summary.length(); k++) {
                                CircularTextView tv = new CircularTextView(this.wrapper.overFragment.getContext());
                                tv.setText("" + o_summary.get(k).toString());
                                tv.setTextColor(this.wrapper.overFragment.getContext().getResources().getColor(R.color.white));
                                tv.setGravity(Gravity.CENTER);
                                tv.setPadding(6, 6, 6, 6);
                                tv.setStrokeWidth(1);
                                tv.setTextSize(12.0f);
                                // Chooses one color per ball outcome: its own color each for "4",
                                // "6", "0" and "W", one shared color for "L1", "L4" and "Wd", and
                                // a default for anything else, such as "1" or "2". The same color
                                // goes to stroke and fill, so each circle is drawn solid.
                                String over_stroke_color = o_summary.get(k).toString().equals("4") ? "#4285F4" : o_summary.get(k).toString().equals("6") ? "#34A853" : o_summary.get(k).toString().equals("0") ? "#909090" : o_summary.get(k).toString().equals("W") ? "#EA4335" : (o_summary.get(k).toString().equals("L1") || o_summary.get(k).toString().equals("L4") || o_summary.get(k).toString().equals("Wd")) ? "#FBBC05" : "#00AF86";
                                tv.setStrokeColor(over_stroke_color);
                                tv.setSolidColor(over_stroke_color);
                                // These ids restart at 0 for every over, so they only number balls
                                // within one strip and are not unique in the fragment.
                                tv.setId(k);
                                tv.setLayoutParams(params2);
                                overLayout.addView(tv);
                            }
                            // OverItemClickListener reads commentaryLines and overNumbers at this
                            // id, so pageNumber must equal the index this over was just appended
                            // at. The increment below keeps them equal for the next row: with 10
                            // overs already listed, this row gets id 10 and its entries sit at
                            // index 10.
                            wrapperView.setId(this.wrapper.overFragment.pageNumber);
                            // The listener reads the lists when the row is tapped, not when it is
                            // built, so it sees entries added later too.
                            wrapperView.setOnClickListener(new OverItemClickListener());
                            // Appended at the bottom, below rows from earlier loads.
                            this.wrapper.overFragment.oversTable.addView(wrapperView);
                            this.wrapper.overFragment.pageNumber++;
                        }
                    }
                    return;
                }
                return;
            }
            // Full load: the info table is rebuilt from scratch, starting with the batsman header
            // row. oversTable is not cleared; listedOvers keeps overs already shown from being
            // added twice, and the newer overs a reload brings go above them, in the given order.
            this.wrapper.overFragment.infoTable.removeAllViews();
            // One four-column row layout serves as batsman header, batsman rows, bowler header and
            // bowler rows. The header is added before the JSON is parsed, so an unparsable
            // response still leaves it alone in the table.
            View wrapperView2 = LayoutInflater.from(this.wrapper.overFragment.getContext()).inflate(R.layout.list_item_bowler_over_table, null);
            ((TextView) wrapperView2.findViewById(R.id.tvHeader)).setText("Batsman");
            ((TextView) wrapperView2.findViewById(R.id.tvR)).setText("R");
            ((TextView) wrapperView2.findViewById(R.id.tvB)).setText("B");
            ((TextView) wrapperView2.findViewById(R.id.tv4S)).setText("4s");
            ((TextView) wrapperView2.findViewById(R.id.tv6S)).setText("6s");
            ((TextView) wrapperView2.findViewById(R.id.tvSR)).setText("SR");
            this.wrapper.overFragment.infoTable.addView(wrapperView2);
            // A response that is not a JSON object throws here and is handled by the outer catch.
            JSONObject jSONObject = new JSONObject(this.json);
            // The inner try keeps whatever was added before a failure: for example, a response
            // without comm_lines still shows the score header and both player tables, and the
            // error is reported from the inner catch.
            try {
                // header is optional. Its status is shown only when the object has at least one
                // key, and a non-empty header without status throws.
                if (jSONObject.has("header")) {
                    JSONObject headerObject = jSONObject.getJSONObject("header");
                    if (headerObject.length() > 0) {
                        this.wrapper.overFragment.dayText.setText(headerObject.getString("status"));
                    }
                }
                // prtshp and crr are required: a missing one throws and skips every later section,
                // including teams, players and overs.
                this.wrapper.overFragment.firstTitleText.setText("P'SHIP " + jSONObject.getString("prtshp"));
                this.wrapper.overFragment.crrText.setText(jSONObject.getString("crr"));
                // bat_team is optional; without it team1Title and runsText keep their previous
                // text.
                if (jSONObject.has("bat_team")) {
                    JSONObject innerObject = jSONObject.getJSONObject("bat_team");
                    this.wrapper.overFragment.team1Title.setText(innerObject.getString("name"));
                    if (innerObject.has("innings")) {
                        JSONArray inningIds = innerObject.getJSONArray("innings");
                        if (inningIds.length() > 0) {
                            // Innings are joined with " & ", each as score/wkts (overs). For
                            // example, innings 250, 10, 80.2 then 120, 3, 40 give "250/10 (80.2) &
                            // 120/3 (40)". runsText is left unchanged when innings is absent or
                            // empty.
                            String runs = "";
                            for (int i2 = 0; i2 < inningIds.length(); i2++) {
                                JSONObject internalObject = inningIds.getJSONObject(i2);
                                if (runs.equals("")) {
                                    runs = internalObject.getString("score") + "/" + internalObject.getString("wkts") + " (" + internalObject.getString("overs") + ")";
                                } else {
                                    runs = runs + " & " + internalObject.getString("score") + "/" + internalObject.getString("wkts") + " (" + internalObject.getString("overs") + ")";
                                }
                            }
                            this.wrapper.overFragment.runsText.setText(runs);
                        }
                    }
                }
                // Formatted the same way as bat_team, but written to team2Title and team2RunsText.
                if (jSONObject.has("bow_team")) {
                    JSONObject innerObject2 = jSONObject.getJSONObject("bow_team");
                    this.wrapper.overFragment.team2Title.setText(innerObject2.getString("name"));
                    if (innerObject2.has("innings")) {
                        JSONArray inningIds2 = innerObject2.getJSONArray("innings");
                        if (inningIds2.length() > 0) {
                            String runs2 = "";
                            for (int i3 = 0; i3 < inningIds2.length(); i3++) {
                                JSONObject internalObject2 = inningIds2.getJSONObject(i3);
                                if (runs2.equals("")) {
                                    runs2 = internalObject2.getString("score") + "/" + internalObject2.getString("wkts") + " (" + internalObject2.getString("overs") + ")";
                                } else {
                                    runs2 = runs2 + " & " + internalObject2.getString("score") + "/" + internalObject2.getString("wkts") + " (" + internalObject2.getString("overs") + ")";
                                }
                            }
                            this.wrapper.overFragment.team2RunsText.setText(runs2);
                        }
                    }
                }
                // Each batsman becomes a clickable row whose view id is the numeric player id. An
                // id that does not parse as an int throws and skips the rest of the response.
                if (jSONObject.has("batsman")) {
                    JSONArray batsmanArray = jSONObject.getJSONArray("batsman");
                    if (batsmanArray.length() > 0) {
                        for (int i4 = 0; i4 < batsmanArray.length(); i4++) {
                            JSONObject infoObject = batsmanArray.getJSONObject(i4);
                            View wrapperInfoView = LayoutInflater.from(this.wrapper.overFragment.getContext()).inflate(R.layout.list_item_bowler_over_table, null);
                            ((TextView) wrapperInfoView.findViewById(R.id.tvHeader)).setText(infoObject.getString("name"));
                            ((TextView) wrapperInfoView.findViewById(R.id.tvHeader)).setTextColor(this.wrapper.overFragment.getContext().getResources().getColor(R.color.recent_status_color));
                            ((TextView) wrapperInfoView.findViewById(R.id.tvR)).setText(infoObject.getString("r"));
                            ((TextView) wrapperInfoView.findViewById(R.id.tvB)).setText(infoObject.getString("b"));
                            ((TextView) wrapperInfoView.findViewById(R.id.tv4S)).setText(infoObject.getString("4s"));
                            ((TextView) wrapperInfoView.findViewById(R.id.tv6S)).setText(infoObject.getString("6s"));
                            ((TextView) wrapperInfoView.findViewById(R.id.tvSR)).setText(infoObject.getString("strike"));
                            wrapperInfoView.setId(Integer.parseInt(infoObject.getString("id")));
                            // ballLabels and ballValues grow in pairs (id, name) for batsmen and
                            // bowlers alike and are not cleared in this class, so each full load
                            // appends the current players again.
                            this.wrapper.overFragment.ballLabels.add(infoObject.getString("id"));
                            this.wrapper.overFragment.ballValues.add(infoObject.getString("name"));
                            // Taps go to the fragment's own onClick, which receives the row with
                            // the player id as its view id.
                            wrapperInfoView.setOnClickListener(this.wrapper.overFragment);
                            this.wrapper.overFragment.infoTable.addView(wrapperInfoView);
                        }
                    }
                }
                // The bowler header is added even when the response has no batsman or bowler
                // entries, so both headers show whenever this point is reached.
                View ballParentView2 = LayoutInflater.from(this.wrapper.overFragment.getContext()).inflate(R.layout.list_item_bowler_over_table, null);
                ((TextView) ballParentView2.findViewById(R.id.tvHeader)).setText("Bowler");
                ((TextView) ballParentView2.findViewById(R.id.tvR)).setText("O");
                ((TextView) ballParentView2.findViewById(R.id.tvB)).setText("M");
                ((TextView) ballParentView2.findViewById(R.id.tv4S)).setText("R");
                ((TextView) ballParentView2.findViewById(R.id.tv6S)).setText("W");
                ((TextView) ballParentView2.findViewById(R.id.tvSR)).setText("ER");
                this.wrapper.overFragment.infoTable.addView(ballParentView2);
                // Bowler rows reuse the batsman column ids: tvR shows overs, tvB maidens, tv4S
                // runs, tv6S wickets and tvSR the economy.
                if (jSONObject.has("bowler")) {
                    JSONArray bowlerArray = jSONObject.getJSONArray("bowler");
                    if (bowlerArray.length() > 0) {
                        for (int i5 = 0; i5 < bowlerArray.length(); i5++) {
                            JSONObject infoObject2 = bowlerArray.getJSONObject(i5);
                            View wrapperInfoView2 = LayoutInflater.from(this.wrapper.overFragment.getContext()).inflate(R.layout.list_item_bowler_over_table, null);
                            ((TextView) wrapperInfoView2.findViewById(R.id.tvHeader)).setText(infoObject2.getString("name"));
                            ((TextView) wrapperInfoView2.findViewById(R.id.tvHeader)).setTextColor(this.wrapper.overFragment.getContext().getResources().getColor(R.color.recent_status_color));
                            ((TextView) wrapperInfoView2.findViewById(R.id.tvR)).setText(infoObject2.getString("o"));
                            ((TextView) wrapperInfoView2.findViewById(R.id.tvB)).setText(infoObject2.getString("m"));
                            ((TextView) wrapperInfoView2.findViewById(R.id.tv4S)).setText(infoObject2.getString("r"));
                            ((TextView) wrapperInfoView2.findViewById(R.id.tv6S)).setText(infoObject2.getString("w"));
                            // Overs arrive as "overs.balls" text. Trace for "3.4" with r "30":
                            // intVal 3, wholeOvers 3.0, balls = 0.4 × 10 + 18 = 22, with float
                            // noise such as 22.000001 absorbed by the later rounding. The economy
                            // is then 30 / 22 × 6, shown as 8.18. A whole result keeps a trailing
                            // ".0": 36 runs off "4.0" gives "9.0".
                            Float num = Float.valueOf(infoObject2.getString("o"));
                            int intVal = num.intValue();
                            Float.valueOf(new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US)).format(num.floatValue() - ((float) intVal)));
                            // Locale.US symbols keep "." as the decimal separator, so
                            // Float.valueOf can parse the formatted text on devices whose locale
                            // writes a comma.
                            float wholeOvers = Float.valueOf(new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format((float) intVal));
                            // Economy: runs per ball bowled (the digit after the point counts balls) times six;
                            // with no ball bowled yet there is none: "-"
                            float balls = (num.floatValue() - wholeOvers) * 10.0f + 6.0f * wholeOvers;
                            ((TextView) wrapperInfoView2.findViewById(R.id.tvSR)).setText(balls > 0 ? "" + Float.valueOf(new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(Float.parseFloat(infoObject2.getString("r")) / balls * 6.0f)).floatValue() : "-");
                            // Same id, label and click wiring as the batsman rows, so ids from
                            // both groups land in ballLabels and reach the fragment's click
                            // handler.
                            wrapperInfoView2.setId(Integer.parseInt(infoObject2.getString("id")));
                            this.wrapper.overFragment.ballLabels.add(infoObject2.getString("id"));
                            this.wrapper.overFragment.ballValues.add(infoObject2.getString("name"));
                            wrapperInfoView2.setOnClickListener(this.wrapper.overFragment);
                            this.wrapper.overFragment.infoTable.addView(wrapperInfoView2);
                        }
                    }
                }
                // getJSONArray throws when comm_lines is missing; the inner catch reports it after
                // the tables and scores are already filled.
                JSONArray overArray2 = jSONObject.getJSONArray("comm_lines");
                if (overArray2 != null && overArray2.length() > 0) {
                    // Insert position for this run only. Only overs that pass the duplicate check
                    // advance it, so skipped overs leave no gaps between the new rows.
                    int top = 0;
                    for (int i6 = 0; i6 < overArray2.length(); i6++) {
                        JSONObject jsonObject2 = overArray2.getJSONObject(i6);
                        this.wrapper.overFragment.matchTitle = jsonObject2.getString("o_no");
                        this.wrapper.overFragment.inningsId = jsonObject2.getString("i_id");
                        this.wrapper.overFragment.currentOver = Integer.parseInt(jsonObject2.getString("o_no"));
                        // Uses the same innings/over key as the incremental path, so an over
                        // listed by either path is not listed again by the other.
                        if (!this.wrapper.overFragment.listedOvers.contains(this.wrapper.overFragment.inningsId + "/" + this.wrapper.overFragment.matchTitle)) {
                            this.wrapper.overFragment.listedOvers.add(this.wrapper.overFragment.inningsId + "/" + this.wrapper.overFragment.matchTitle);
                            this.wrapper.overFragment.overNumbers.add(this.wrapper.overFragment.matchTitle);
                            this.wrapper.overFragment.matchLabel = jsonObject2.getString("i_id");
                            this.wrapper.overFragment.commentaryLines.add(this.wrapper.overFragment.matchLabel);
                            // Built exactly like an incremental row, apart from the wider ball
                            // margins and the click listener class.
                            View commentParentView2 = LayoutInflater.from(this.wrapper.overFragment.getContext()).inflate(R.layout.list_item_overs, null);
                            ((TextView) commentParentView2.findViewById(R.id.tvOver)).setText("Ov " + jsonObject2.getString("o_no"));
                            ((TextView) commentParentView2.findViewById(R.id.tvruns)).setText(jsonObject2.getString("runs") + " runs");
                            // Logs the player count at error level for each new over row; a count
                            // of 0 means every bowler and batsman description comes out empty.
                            Log.e("player", LiveCommentaryFragment.players.size() + "");
                            String bowling2 = "";
                            JSONArray jsonDetailArray3 = jsonObject2.getJSONArray("bowler");
                            if (jsonDetailArray3.length() > 0) {
                                for (int k2 = 0; k2 < jsonDetailArray3.length(); k2++) {
                                    PlayerInfo bowlerInfo = new PlayerInfo();
                                    bowlerInfo.setId(jsonDetailArray3.get(k2).toString());
                                    if (LiveCommentaryFragment.players.contains(bowlerInfo) && LiveCommentaryFragment.players.indexOf(bowlerInfo) != -1) {
                                        bowling2 = LiveCommentaryFragment.players.get(LiveCommentaryFragment.players.indexOf(bowlerInfo)).getName() + " to ";
                                    }
                                }
                            }
                            // Batsmen names follow the "<bowler> to " prefix
                            String batting2 = bowling2;
                            JSONArray jsonDetailArray4 = jsonObject2.getJSONArray("batsman");
                            if (jsonDetailArray4.length() > 0) {
                                for (int i7 = 0; i7 < jsonDetailArray4.length(); i7++) {
                                    PlayerInfo batsmanInfo = new PlayerInfo();
                                    batsmanInfo.setId(jsonDetailArray4.get(i7).toString());
                                    if (LiveCommentaryFragment.players.contains(batsmanInfo) && LiveCommentaryFragment.players.indexOf(batsmanInfo) != -1) {
                                        if (batting2.equals(bowling2)) {
                                            batting2 = batting2 + "" + LiveCommentaryFragment.players.get(LiveCommentaryFragment.players.indexOf(batsmanInfo)).getName();
                                        } else {
                                            batting2 = batting2 + " & " + LiveCommentaryFragment.players.get(LiveCommentaryFragment.players.indexOf(batsmanInfo)).getName();
                                        }
                                    }
                                }
                            }
                            ((TextView) commentParentView2.findViewById(R.id.tvdesc)).setText(batting2);
                            LinearLayout overLayout2 = (LinearLayout) commentParentView2.findViewById(R.id.lout_over);
                            // The margins are 12 here against 8 in the incremental path, so balls
                            // in rows from a full load sit further apart.
                            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params3.setMargins(12, 12, 12, 12);
                            overLayout2.setOrientation(LinearLayout.HORIZONTAL);
                            JSONArray o_summary2 = jsonObject2.getJSONArray("o_summary");
                            for (int k3 = 0; k3 < o_summary2.length(); k3++) {
                                CircularTextView tv2 = new CircularTextView(this.wrapper.overFragment.getContext());
                                tv2.setText("" + o_summary2.get(k3).toString());
                                tv2.setTextColor(this.wrapper.overFragment.getContext().getResources().getColor(R.color.white));
                                tv2.setGravity(Gravity.CENTER);
                                tv2.setPadding(6, 6, 6, 6);
                                tv2.setStrokeWidth(1);
                                tv2.setTextSize(12.0f);
                                // Same outcome-to-color mapping as the incremental path; a change
                                // to one must be mirrored in the other to keep rows alike.
                                String over_stroke_color2 = o_summary2.get(k3).toString().equals("4") ? "#4285F4" : o_summary2.get(k3).toString().equals("6") ? "#34A853" : o_summary2.get(k3).toString().equals("0") ? "#909090" : o_summary2.get(k3).toString().equals("W") ? "#EA4335" : (o_summary2.get(k3).toString().equals("L1") || o_summary2.get(k3).toString().equals("L4") || o_summary2.get(k3).toString().equals("Wd")) ? "#FBBC05" : "#00AF86";
                                tv2.setStrokeColor(over_stroke_color2);
                                tv2.setSolidColor(over_stroke_color2);
                                tv2.setId(k3);
                                tv2.setLayoutParams(params3);
                                overLayout2.addView(tv2);
                            }
                            // The row is inserted near the top of oversTable, but its id is still
                            // the next list index, because the lists are always appended at the
                            // end. Ids therefore follow list order, not screen order.
                            commentParentView2.setId(this.wrapper.overFragment.pageNumber);
                            commentParentView2.setOnClickListener(new OverDetailClickListener());
                            // Rows from earlier loads shift down by one for each row inserted
                            // here.
                            this.wrapper.overFragment.oversTable.addView(commentParentView2, top++);
                            this.wrapper.overFragment.pageNumber++;
                        }
                    }
                }
            } catch (Exception e) {
                // Reports the exception text with the value of application.getIpAddress2(), a
                // fixed tag for this load and the commentary URL. The run then ends, leaving any
                // views already added in place.
                this.wrapper.overFragment.errorReporter.logError(this.wrapper.overFragment.application.getIpAddress2(), "" + e, "GetMatchData -> OverFragment", this.wrapper.overFragment.commentaryUrl);
            }
        } catch (Exception ex2) {
            // Covers failures outside the inner try: an unparsable array or object, a missing key
            // on the incremental path, or an error in the empty-response branch.
            this.wrapper.overFragment.errorReporter.logError(this.wrapper.overFragment.application.getIpAddress2(), "" + ex2, "GetMatchData -> OverFragment", this.wrapper.overFragment.commentaryUrl);
        }
    }

    /**
     * Opens OverDetailActivity for a tapped over row. The row's view id indexes commentaryLines
     * for "inid" and overNumbers for "over_no", and the fragment's matchId is passed as "id"; ids
     * must stay within the lists' range, since onClick runs outside run()'s catches.
     */
    public class OverItemClickListener implements View.OnClickListener {
        public OverItemClickListener() {
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MatchDataLoader.this.wrapper.overFragment.getContext(), OverDetailActivity.class);
            intent.putExtra("id", MatchDataLoader.this.wrapper.overFragment.matchId);
            // commentaryLines holds innings ids, because matchLabel is set to i_id just before it
            // is appended.
            intent.putExtra("inid", MatchDataLoader.this.wrapper.overFragment.commentaryLines.get(v.getId()));
            intent.putExtra("over_no", "" + MatchDataLoader.this.wrapper.overFragment.overNumbers.get(v.getId()));
            MatchDataLoader.this.wrapper.overFragment.startActivity(intent);
        }
    }

    /**
     * Identical in behavior to OverItemClickListener, and attached only to rows created by a full
     * load.
     */
    public class OverDetailClickListener implements View.OnClickListener {
        public OverDetailClickListener() {
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MatchDataLoader.this.wrapper.overFragment.getContext(), OverDetailActivity.class);
            intent.putExtra("id", MatchDataLoader.this.wrapper.overFragment.matchId);
            intent.putExtra("inid", MatchDataLoader.this.wrapper.overFragment.commentaryLines.get(v.getId()));
            intent.putExtra("over_no", "" + MatchDataLoader.this.wrapper.overFragment.overNumbers.get(v.getId()));
            MatchDataLoader.this.wrapper.overFragment.startActivity(intent);
        }
    }
}
