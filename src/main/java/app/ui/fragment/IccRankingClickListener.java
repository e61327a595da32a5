/*
 * Opens IccRankingActivity on a tap, using the settings fragment's host activity as the intent
 * context, with no interstitial shown first.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.App.LiveCricketScore.Activity.IccRankingActivity;

public class IccRankingClickListener implements View.OnClickListener {

	public final SettingFragment fragment;

	public IccRankingClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.startActivity(new Intent(fragment.getActivity(), IccRankingActivity.class));
	}

}
