/*
 * Draws one five-pointed star, sized to the view, and paints its left part in a second colour.
 * setFilled clamps the fraction to 0..1 and invalidates. onDraw then rebuilds the path, draws the
 * whole star in the empty colour, and draws it again in the filled colour, clipped to the left
 * part.
 */
package com.cricket.app.custom.rating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.App.LiveCricketScore.R;

/** One star of a rating bar, filled from the left by a fraction (0 empty, 1 full). */
public class StarView extends View {
    public float filled;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path star = new Path();

    public StarView(Context context) {
        super(context);
    }

    public void setEmpty() {
        setFilled(0f);
    }

    public void setFilled(float fraction) {
        filled = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The 0.9 factor leaves a margin inside the smaller side, and the inner radius of 0.4
        // times the outer sets how deep the notches between the points are.
        float cx = w / 2, cy = h / 2, outer = Math.min(w, h) / 2 * 0.9f, inner = outer * 0.4f;
        star.reset();
        for (int i = 0; i < 10; i++) {
            // Ten vertices lie 36° apart and alternate between outer and inner radius; the -90°
            // offset puts the first point straight up.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle));
            if (i == 0) star.moveTo(x, y); else star.lineTo(x, y);
        }
        star.close();
        paint.setColor(getResources().getColor(R.color.star_view_empty));
        canvas.drawPath(star, paint);
        if (filled > 0) {
            canvas.save();
            // For example, width 100 and filled 0.5 clip to x 0..50, so the left half turns
            // filled; save and restore keep the clip from reaching later drawing.
            canvas.clipRect(0, 0, w * filled, h);
            paint.setColor(getResources().getColor(R.color.star_view_filled));
            canvas.drawPath(star, paint);
            canvas.restore();
        }
    }
}
