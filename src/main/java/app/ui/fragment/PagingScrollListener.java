/*
 * Asks MatchListFragment for more matches when a downward scroll brings the last item into view.
 * It skips while fragment.loading is set, and sets it before calling loadMatches. A pageIndex of
 * -1 stops further calls, and a toast reports a lost connection.
 */
package app.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

public class PagingScrollListener extends RecyclerView.OnScrollListener {

    public final MatchListFragment fragment;

    public PagingScrollListener(MatchListFragment matchListFragment) {
        fragment = matchListFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        if (dy > 0) //check for scroll down
        {
            fragment.totalPages = fragment.layoutManager.getChildCount();
            fragment.pageSize = fragment.layoutManager.getItemCount();
            fragment.totalCount = fragment.layoutManager.findFirstVisibleItemPosition();


            // totalPages holds the visible child count, pageSize the item total and totalCount the
            // first visible position. E.g. 8 visible from position 42 of 50 gives 50 >= 50, so the
            // end has been reached.
            if (!fragment.loading && (fragment.totalPages + fragment.totalCount) >= fragment.pageSize) {
                fragment.loading = true;
                if (fragment.pageIndex != -1) {
                    if(fragment.networkChecker.isConnected()) {
                        fragment.loadMatches();
                    }else{
                        Toast.makeText(fragment.getActivity(), "No internet", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }


    }
}
