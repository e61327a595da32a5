/*
 * Draws a filled circle with a ring outline behind the view's text, then lets TextView draw the
 * text on top. Colors and ring width come from the three setters; until they are called, both
 * colors are 0, which is fully transparent.
 */
package com.App.LiveCricketScore.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircularTextView extends TextView {

    /**
     * Stored in pixels; setStrokeWidth converts from dp.
     */
    public float strokeWidth;
    public int solidColor;
    public int strokeColor;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint circleBg = new Paint();
        circleBg.setColor(this.solidColor);
        circleBg.setFlags(Paint.ANTI_ALIAS_FLAG);
        Paint strokeBg = new Paint();
        strokeBg.setColor(this.strokeColor);
        strokeBg.setFlags(Paint.ANTI_ALIAS_FLAG);
        int h = getHeight();
        int w = getWidth();
        // The longer side becomes the diameter; for an 80x50 view the diameter is 80 and the
        // radius is 40.
        int diameter = h > w ? h : w;
        int radius = diameter / 2;
        // Both sides are requested at the diameter so that a later layout pass makes the view
        // square.
        setHeight(diameter);
        setWidth(diameter);
        canvas.drawCircle(radius, radius, radius, strokeBg);
        // The inner circle is smaller by strokeWidth, leaving a ring of strokeColor that wide;
        // with a radius of 40 and a strokeWidth of 6 the fill radius is 34.
        canvas.drawCircle(radius, radius, radius - strokeWidth, circleBg);
        super.draw(canvas);
    }

    public void setStrokeWidth(int dp) {
        // Converts dp to pixels using the screen density; for example, 2 dp at density 3.0 gives 6
        // px.
        strokeWidth = dp * getContext().getResources().getDisplayMetrics().density;
    }

    public void setStrokeColor(String color) {
        // Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException for
        // text it cannot parse.
        strokeColor = Color.parseColor(color);
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
    }
}
