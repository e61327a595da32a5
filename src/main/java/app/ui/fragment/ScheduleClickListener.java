package app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.App.LiveCricketScore.Activity.ScheduleMatchTypeActivity;

public class ScheduleClickListener implements View.OnClickListener {

	public final SettingFragment fragment;

	public ScheduleClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Opens the schedule screen directly, with no interstitial shown first.
		fragment.startActivity(new Intent(fragment.getActivity(), ScheduleMatchTypeActivity.class));
	}

}
