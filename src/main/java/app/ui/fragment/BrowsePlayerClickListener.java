/*
 * Opens the player browser on a tap, showing the settings fragment's player interstitial first
 * when one is loaded.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.App.LiveCricketScore.Activity.BrowsePlayerActivity;

public class BrowsePlayerClickListener implements View.OnClickListener {

	public final SettingFragment fragment;

	public BrowsePlayerClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// A shown ad defers navigation to its onAdClosed callback in SettingFragment.
		if (fragment.playerAd.isLoaded()) {
			fragment.playerAd.show();
		} else {
			fragment.startActivity(new Intent(fragment.getActivity(), BrowsePlayerActivity.class));
		}
	}

}
