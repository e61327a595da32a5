/*
 * Builds a VIEW intent whose data is the URI parsed from the privacy_policy_link string resource,
 * and starts it from the settings fragment.
 */
package app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.App.LiveCricketScore.R;

/**
 * Settings row "Privacy policy": opens the privacy policy page (privacy_policy_link) in a viewer.
 */
public class PrivacyPolicyClickListener implements View.OnClickListener {
    public final SettingFragment fragment;

    public PrivacyPolicyClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // getResources needs the fragment attached to an activity, so this click works only while
        // the settings screen is attached. Android picks an app that handles the URI.
        intent.setData(Uri.parse(fragment.getResources().getString(R.string.privacy_policy_link)));
        // Starts the viewer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
}
