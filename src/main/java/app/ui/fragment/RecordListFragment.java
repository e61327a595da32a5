/*
 * Builds a six-column table of batting or bowling records that come in through the fragment's
 * arguments. A recordType of "0" selects the batting headers, and any other value selects the
 * bowling headers. One row is added per record in list order, and each row uses the player id as
 * its view id. Tapping a row opens PlayerDetailActivity with that id.
 */
package app.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.App.LiveCricketScore.Activity.PlayerDetailActivity;
import com.App.LiveCricketScore.R;

import java.util.ArrayList;

import android.support.v4.app.Fragment;
import app.model.MatchRecord;

public class RecordListFragment extends Fragment implements View.OnClickListener{

    public String recordType;
    public ArrayList<MatchRecord> records;

    public View rootView;
    public TableLayout recordTable;
    public ArrayList<String> columnTitles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null){
            recordType = bundle.getString("recordType");
            // The record list is read under the key "type", while the kind of table is read under
            // "recordType".
            records = (ArrayList<MatchRecord>) getArguments().getSerializable("type");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_record_match, container, false);

        columnTitles = new ArrayList<>();

        // recordType must be set by the arguments before the view is created, since equals is
        // called on it here.
        if(recordType.equals("0")){//for batting
            columnTitles.add("Batsmen");
            columnTitles.add("M");
            columnTitles.add("I");
            columnTitles.add("R");
            columnTitles.add("Avg");
            columnTitles.add("SR");
        }else{
            columnTitles.add("Bowler");
            columnTitles.add("M");
            columnTitles.add("O");
            columnTitles.add("W");
            columnTitles.add("Eco");
            columnTitles.add("BBw");
        }

        recordTable = (TableLayout) rootView.findViewById(R.id.tabInfo);

        TableRow tableRow = new TableRow(getActivity());
        tableRow.setPadding(15,15,15,15);
        tableRow.setBackgroundColor(getActivity().getResources().getColor(R.color.live_match_header));

        //create header row
        for (int i=0;i<columnTitles.size();i++){
            TextView textView = new HeaderTextView(this, getActivity());
            textView.setText(columnTitles.get(i));

            // Column 1, the match count, gets a separate colour both in the header and in every
            // data row.
            if(i==1){
                textView.setTextColor(getActivity().getResources().getColor(R.color.recent_status_color));
            }else{
                textView.setTextColor(getActivity().getResources().getColor(R.color.black));
            }

            textView.setTextSize(14);

            tableRow.addView(textView);
        }

        recordTable.addView(tableRow);

        // The header row is added before this loop, so it always sits above the data rows.
        for (int i=0;i<records.size();i++){
            TableRow metaTableRow = new TableRow(getActivity());
            metaTableRow.setOnClickListener(this);
            metaTableRow.setPadding(15,20,20,15);
            metaTableRow.setBackgroundColor(getResources().getColor(R.color.white));

            for (int j=0;j<columnTitles.size();j++){
                TextView header = new CellTextView(this, getActivity());


                // Column index j picks the MatchRecord field. The bowling table reuses the same
                // fields, so column 2 shows inningsOrOvers under "O" and column 5 shows
                // strikeRateOrBest under "BBw".
                if(j==0){
                    header.setText(records.get(i).playerName);
                }else if(j==1){
                    header.setText(records.get(i).matches);
                }else if(j==2){
                    header.setText(records.get(i).inningsOrOvers);
                }else if(j==3){
                    header.setText(records.get(i).runsOrWickets);
                }else if(j==4){
                    header.setText(records.get(i).averageOrEconomy);
                }else if(j==5){
                    header.setText(records.get(i).strikeRateOrBest);
                }

                Resources resources = getActivity().getResources();

                if(j==1){
                    header.setTextColor(resources.getColor(R.color.recent_status_color));
                }else{
                    header.setTextColor(resources.getColor(R.color.gray));
                }
                header.setTextSize(14);

                metaTableRow.addView(header);

                // The row id is the player id parsed as an int. For example, playerId 253802 gives
                // row id 253802, and text that is not a decimal int throws NumberFormatException.
                // The value is the same for every cell, so setting it inside the loop has the same
                // effect as setting it once.
                metaTableRow.setId(Integer.parseInt(String.valueOf(records.get(i).playerId)));
            }

            recordTable.addView(metaTableRow);
        }


        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The listener is set only on data rows, so the view is a row and its id is the player id
        // set in onCreateView.
        int playerId = view.getId();

        Intent i = new Intent(getActivity(),PlayerDetailActivity.class);
        // seriesId and seriesName are fixed strings, and playerId is passed as a string extra.
        i.putExtra("seriesId", "123");
        i.putExtra("playerId", playerId+"");
        i.putExtra("seriesName", "name");
        startActivity(i);
    }
}
