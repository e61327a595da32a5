// Stand-in for com.merhold.extensiblepageindicator.ExtensiblePageIndicator (a page-indicator
// library, not served here). The app only looks it up and never attaches a pager to it, so it has
// no pages to mark and draws nothing.
package com.merhold.extensiblepageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ExtensiblePageIndicator extends View {

    public ExtensiblePageIndicator(Context context) {
        super(context);
    }

    public ExtensiblePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no pages there are no dots: it wraps to nothing; only sizes the layout fixes are kept.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
}
