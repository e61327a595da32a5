package app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.App.LiveCricketScore.Activity.MoreappActivity;

/**
 * Passes an Intent for MoreappActivity to fragment.startActivity(), with fragment.getActivity() as the Intent's context.
 */
public class MoreAppClickListener implements View.OnClickListener{

        public final SettingFragment fragment;

        public MoreAppClickListener(SettingFragment settingFragment) {
            fragment = settingFragment;
        }

        @Override
        public void onClick(View view) {
            fragment.startActivity(new Intent(fragment.getActivity(),MoreappActivity.class));
        }
    }
