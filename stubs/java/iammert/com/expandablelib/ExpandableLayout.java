// Stand-in for iammert.com.expandablelib.ExpandableLayout (the ExpandableLayout library, not served
// here): a vertical list of sections, each a parent view (app:parentLayout) followed by one child
// view (app:childLayout) per child item; tapping a parent shows or hides its children.
package iammert.com.expandablelib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.App.LiveCricketScore.R;

/**
 * Each addSection call builds one vertical LinearLayout, holding the parent view and then one view
 * per child, and appends it here; clicking the parent flips the shared Section.expanded flag,
 * shows or hides every view after the first, re-renders the parent and calls the matching listener
 * with the section's current index. Set the renderer before addSection, because the first render
 * happens only there.
 */
public class ExpandableLayout extends LinearLayout {

    public interface Renderer<P, C> {
        void renderParent(View view, P model, boolean isExpanded, int parentPosition);

        void renderChild(View view, C model, int parentPosition, int childPosition);
    }

    private int parentLayout;
    private int childLayout;
    private Renderer renderer;
    private ExpandCollapseListener.ExpandListener expandListener;
    private ExpandCollapseListener.CollapseListener collapseListener;

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        parentLayout = a.getResourceId(R.styleable.ExpandableLayout_parentLayout, 0);
        childLayout = a.getResourceId(R.styleable.ExpandableLayout_childLayout, 0);
        a.recycle();
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    public void setExpandListener(ExpandCollapseListener.ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setCollapseListener(ExpandCollapseListener.CollapseListener collapseListener) {
        this.collapseListener = collapseListener;
    }

    @SuppressWarnings("unchecked")
    public void addSection(final Section section) {
        final LinearLayout sectionView = new LinearLayout(getContext());
        sectionView.setOrientation(VERTICAL);
        final int index = getChildCount();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View parentView = inflater.inflate(parentLayout, sectionView, false);
        sectionView.addView(parentView);
        if (renderer != null) {
            renderer.renderParent(parentView, section.parent, section.expanded, index);
        }
        for (int i = 0; i < section.children.size(); i++) {
            View childView = inflater.inflate(childLayout, sectionView, false);
            if (renderer != null) {
                renderer.renderChild(childView, section.children.get(i), index, i);
            }
            childView.setVisibility(section.expanded ? VISIBLE : GONE);
            sectionView.addView(childView);
        }
        parentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                section.expanded = !section.expanded;
                int position = indexOfChild(sectionView);
                for (int i = 1; i < sectionView.getChildCount(); i++) {
                    sectionView.getChildAt(i).setVisibility(section.expanded ? VISIBLE : GONE);
                }
                if (renderer != null) {
                    renderer.renderParent(parentView, section.parent, section.expanded, position);
                }
                if (section.expanded && expandListener != null) {
                    expandListener.onExpanded(position, section.parent, parentView);
                } else if (!section.expanded && collapseListener != null) {
                    collapseListener.onCollapsed(position, section.parent, parentView);
                }
            }
        });
        addView(sectionView);
    }
}
