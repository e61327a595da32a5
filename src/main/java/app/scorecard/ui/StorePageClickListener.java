/*
 * Opens an ACTION_VIEW intent for a MoreAppsAdapter row, building the link at click time from the
 * adapter's apps list. Whatever entry then sits at the stored position decides the target.
 */
package app.scorecard.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.App.LiveCricketScore.R;

/**
 * Opens the store page for the app in the clicked row.
 */
public class StorePageClickListener implements View.OnClickListener {

    public final MoreAppsAdapter adapter;
    public final Context context;
    public final int position;

    @Override
    public void onClick(View v) {

        // The link is rate_us_link + the app's package name. It is stored on the adapter,
        // overwriting the previous click's link.
        adapter.link = context.getString(R.string.rate_us_link) + adapter.apps.get(position).appPackage;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.link));
        // Throws ActivityNotFoundException if no installed app handles the link; nothing here
        // catches it.
        context.startActivity(intent);
    }

    public StorePageClickListener(MoreAppsAdapter adapter, Context context, int position) {
        this.adapter = adapter;
        this.context = context;
        this.position = position;
    }
}
