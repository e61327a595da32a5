/*
 * Builds a share intent that carries the app name as subject and a store link as text, and opens a
 * share picker from the settings fragment.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.App.LiveCricketScore.R;

/**
 * Settings row "Share app": offers this app's store page as plain text to the apps that can
 * share it.
 */
public class ShareAppClickListener implements View.OnClickListener {
    public final SettingFragment fragment;

    public ShareAppClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // ACTION_SEND with the text/plain type lets any app that accepts plain text receive the
        // link.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getResources().getString(R.string.app_name));
        // The store link is the play_store_link string with this app's package name appended.
        intent.putExtra(Intent.EXTRA_TEXT, fragment.getResources().getString(R.string.play_store_link)
                + fragment.getActivity().getPackageName());
        // createChooser makes a picker titled with share_app appear on every tap, instead of a
        // remembered default app.
        fragment.startActivity(Intent.createChooser(intent, fragment.getResources().getString(R.string.share_app)));
    }
}
