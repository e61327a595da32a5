/*
 * Click listener that sends a VIEW intent whose URI is the rate_us_link string with the host
 * activity's package name appended, so the system picks the app that handles it.
 */
package app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.App.LiveCricketScore.R;

public class RateUsClickListener implements View.OnClickListener {
    public final SettingFragment fragment;

    public RateUsClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(fragment.getResources().getString(R.string.rate_us_link)
                + fragment.getActivity()
                .getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK starts the target activity in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
}
