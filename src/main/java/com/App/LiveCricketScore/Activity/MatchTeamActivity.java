package com.App.LiveCricketScore.Activity;

import a.b.g.a.l;

import android.os.Bundle;

import com.App.LiveCricketScore.R;

/**
 * Only sets activity_match_team as its layout and adds no behaviour.
 */
public class MatchTeamActivity extends l{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_team);
    }
}
