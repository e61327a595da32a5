/*
 * Opens the series browser on a tap, showing the settings fragment's series interstitial first
 * when one is loaded.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.App.LiveCricketScore.Activity.BrowseSeriesActivity;

public class BrowseSeriesClickListener implements View.OnClickListener {

	public final SettingFragment fragment;

	public BrowseSeriesClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// A shown ad defers navigation to its onAdClosed callback in SettingFragment.
		if (fragment.seriesAd.isLoaded()) {
			fragment.seriesAd.show();
		} else {
			fragment.startActivity(new Intent(fragment.getActivity(), BrowseSeriesActivity.class));
		}
	}

}
