/*
 * Requests the news page held in the fragment's page field whenever the attached view is tapped.
 */
package app.ui.fragment;

import android.view.View;

public class LoadMoreClickListener implements View.OnClickListener {

	public final NewsFragment controller;

	public LoadMoreClickListener(NewsFragment controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		controller.loadNews(controller.page);
	}

}
