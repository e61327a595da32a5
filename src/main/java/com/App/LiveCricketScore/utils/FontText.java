/*
 * A TextView subclass whose two attribute-taking constructors call applyFont, which has an empty
 * body, so it currently behaves as a plain TextView. The context-only constructor does not call
 * it.
 */
package com.App.LiveCricketScore.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontText extends TextView {
    public FontText(Context context) {
        super(context);
    }

    public FontText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public final void applyFont() {
    }
}
