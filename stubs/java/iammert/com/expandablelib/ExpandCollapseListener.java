// Stand-in for iammert.com.expandablelib.ExpandCollapseListener (the ExpandableLayout library, not
// served here): called with the section's index, its parent item and its parent view.
package iammert.com.expandablelib;

import android.view.View;

public interface ExpandCollapseListener {

    interface ExpandListener<P> {
        void onExpanded(int parentIndex, P parent, View view);
    }

    interface CollapseListener<P> {
        void onCollapsed(int parentIndex, P parent, View view);
    }
}
