/*
 * Shows the match team screen by setting R.layout.activity_match_team as its content, with no
 * behaviour of its own.
 */
package com.App.LiveCricketScore.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.App.LiveCricketScore.R;

public class MatchTeamActivity extends AppCompatActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_team);
    }
}
