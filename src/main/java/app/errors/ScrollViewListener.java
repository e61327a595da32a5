/*
 * Callback interface that passes a scroll view's new and previous scroll offsets to its listener.
 */
package app.errors;

import com.App.LiveCricketScore.utils.ScrollViewExt;

/** Told by ScrollViewExt whenever it scrolls. */
public interface ScrollViewListener {
    void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy);
}
