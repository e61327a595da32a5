/*
 * Click listener that opens RecordActivity from the activity hosting the given SettingFragment,
 * starting it through the fragment.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.App.LiveCricketScore.Activity.RecordActivity;

public class OpenRecordClickListener implements View.OnClickListener {
    public final SettingFragment fragment;

    public OpenRecordClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), RecordActivity.class));
    }
}
