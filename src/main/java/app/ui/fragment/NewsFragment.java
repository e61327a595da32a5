/*
 * Shows a paged news feed in a RecyclerView, fetching each page as JSON on a background AsyncTask
 * and appending its stories to one shared list. onCreateView resets the list and page counter and
 * calls loadNews for page 1. loadNews starts a NewsLoadTask and installs an
 * InfiniteScrollListener, which calls loadNews again with the current page when the last item
 * comes into view. The task's onPostExecute builds the adapter on page 1, notifies it on later
 * pages, then advances page and reopens the isLoading gate. Connection failures and missing data
 * swap the list for the no-internet or no-data layouts.
 */
package app.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.errors.ErrorReporter;
import app.errors.NetworkChecker;
import app.scorecard.model.NewsItem;
import app.net.UrlFetcher;
import app.scorecard.ui.NewsFeedAdapter;

import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends Fragment {


    public Context context;
    public MyApplication app;
    public View rootView;

    public ProgressBar progressBar;
    public LinearLayoutManager layoutManager;

    public RecyclerView newsList;
    public ArrayList<NewsItem> newsItems = new ArrayList<>();

    public NewsFeedAdapter adapter;
    public NewsLoadTask loadTask = null;


    /**
     * Id of the last story parsed, overwritten for each item of every page.
     */
    public String lastNewsId;

    /**
     * Gate for the scroll listener, where true means the next page may be requested. It is cleared
     * when a request starts and set again only after a page with at least one story arrives, so an
     * empty page stops further loading.
     */
    public boolean isLoading = true;

    /**
     * Next page to request. It starts at 1 and rises by one after each page that adds stories.
     */
    public int page = 1;

    public int totalItemCount, pastVisibleItems, visibleItemCount;

    public NetworkChecker connectivityChecker;

    public ErrorReporter errorReporter;

    public LinearLayout mainLayout, noDataLayout, noInternetLayout;

    public Button retryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String str = getArguments().getString("id");
            String str2 = getArguments().getString("type");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask skips onPostExecute, so a pending page is not applied to the views
        // of a destroyed fragment.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_news, container, false);

        app = (MyApplication) getActivity().getApplication();
        context = getActivity();

        errorReporter = new ErrorReporter(context);
        connectivityChecker = new NetworkChecker(getActivity());

        progressBar = rootView.findViewById(R.id.progressBar);
        newsList = rootView.findViewById(R.id.listLiveMatch);

        layoutManager = new LinearLayoutManager(getActivity());
        newsList.setLayoutManager(layoutManager);

        // A fresh list each time the view is built, so paging starts again from page 1.
        newsItems = new ArrayList<>();
        page = 1;

        mainLayout = rootView.findViewById(R.id.lout_main);
        noDataLayout = rootView.findViewById(R.id.ll_no_data);
        noInternetLayout = rootView.findViewById(R.id.ll_no_internet);
        retryButton = rootView.findViewById(R.id.btn_retry_internet);

        loadNews(page);

        retryButton.setOnClickListener(new LoadMoreClickListener(this));


        return rootView;
    }



    /**
     * Resets the list to visible before checking the connection. The page number is appended to
     * the URL, e.g. page 2 ends in "?page=2".
     */
    public final void loadNews(int newsPage) {
        mainLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);

        if (connectivityChecker.isConnected()) {

            if (newsPage == 0) {
                progressBar.setVisibility(View.VISIBLE);
            }
            loadTask = new NewsLoadTask();
            loadTask.execute(Constant.newsRecordUrl + newsPage);
            // The listener of an earlier call is removed, so the list keeps exactly one.
            newsList.clearOnScrollListeners();
            newsList.addOnScrollListener(new InfiniteScrollListener());

        } else {
            mainLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);

        }
    }

    public class InfiniteScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only downward scrolls, where dy is positive, are checked, so scrolling back up never
            // triggers a load.
            if (dy > 0) {
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                if (isLoading) {
                    // True once the last adapter item is on screen. With 5 rows visible, the first
                    // visible at position 15 and 20 items in all, 5 + 15 >= 20, so the next page
                    // is requested.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // Cleared before loadNews so that further scroll events during the fetch
                        // do not start duplicate requests for the same page.
                        isLoading = false;
                        if (page != -1) {
                            loadNews(page);
                        }
                    }
                }

            }
        }
    }


    public class NewsLoadTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            // Only the first page shows the progress bar; later pages load while the list stays
            // visible.
            if (page == 1) {
                progressBar.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public String doInBackground(String... params) {
            // Lines are joined with no separator. A failed open or read returns null, which
            // onPostExecute shows as the no-internet layout with its retry button.
            StringBuilder mytempStr = new StringBuilder();
            try {
                // UrlFetcher is used through static calls in the order fetch, lines, clear. clear
                // runs only when fetch succeeded, and a read failure after a successful fetch
                // returns whatever text was joined before it.
                UrlFetcher.fetch(params[0]);
                try {
                    String[] arr = UrlFetcher.lines();
                    for (String line : arr) {
                        mytempStr.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            UrlFetcher.clear();
            return mytempStr.toString();
        }

        @Override
        public void onPostExecute(String tempStr) {
            if (page == 1) {
                progressBar.setVisibility(View.GONE);
            }
            if (tempStr == null) {
                mainLayout.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.VISIBLE);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(tempStr);
                try {
                    if (jsonObject.has("news_list")) {
                        JSONArray newsArray = jsonObject.getJSONArray("news_list");
                        // On later pages, a null entry at the end of the list is dropped and the
                        // adapter is told of the removed position before new stories are appended.
                        if (page != 1) {
                            if (newsItems.get(newsItems.size() - 1) == null) {
                                newsItems.remove(newsItems.size() - 1);
                                adapter.notifyItemRemoved(newsItems.size());
                            }
                        }
                        if (newsArray.length() > 0) {
                            for (int i = 0; i < newsArray.length(); i++) {
                                // Every key read here must be present. getString throws on a
                                // missing one, the catch below logs it, and stories already
                                // appended stay in the list.
                                JSONObject newsObject = newsArray.getJSONObject(i);
                                NewsItem newsItem = new NewsItem();
                                newsItem.imageId = newsObject.getString("id");
                                // Every story from this feed gets type 1 and uses its id as
                                // imageId.
                                newsItem.type = 1;
                                lastNewsId = newsObject.getString("id");
                                newsItem.title = newsObject.getString("headline");
                                newsItem.description = newsObject.getString("summary");
                                newsItem.timestamp = newsObject.getString("timestamp");
                                String storyType = newsObject.getString("story_type");
                                String source = newsObject.getString("source");
                                newsItem.imageUrl = newsObject.getString("image");
                                newsItems.add(newsItem);
                            }

                            // The adapter is created once, on page 1, over the shared newsItems
                            // list, so later pages only need a change notification.
                            if (page == 1) {
                                adapter = new NewsFeedAdapter(getActivity(), newsItems);
                                newsList.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            isLoading = true;
                            page++;
                        }

                    } else {
                        // A response without news_list replaces the list with the no-data layout.
                        mainLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // Errors after parsing, whether from reading fields or updating the list, are
                    // logged with the fetch URL; the outer catch does the same for text that is
                    // not valid JSON.
                    errorReporter.logError(app.getIpAddress2(), e.toString(), "GetMatchData -> NewsFragment", Constant.newsRecordUrl);
                }

            } catch (Exception e) {
                errorReporter.logError(app.getIpAddress2(), e.toString(), "GetMatchData -> NewsFragment", Constant.newsRecordUrl);
            }
        }
    }
}
