/*
 * Draws a faint full ring as the track and a white arc over it whose sweep is progress out of max.
 * Setters only store the value and invalidate; all geometry is computed in onDraw from the current
 * size.
 */
package com.calderel.cleanboost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max.
 */
public class RoundProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float max = 100f;
    private float progress;

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    /** The setter that property animators drive as "progress". */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke is a twentieth of the shorter side, at least 2 px: a 100 px view gives 5 px.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 20f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Alpha 0x40 makes the track a quarter-opaque white, drawn first so the progress arc
        // covers it.
        paint.setColor(Color.argb(0x40, 0xff, 0xff, 0xff));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // -90 starts at the top. Progress 25 of 100 sweeps 90 degrees; a max of 0 or less draws no
        // arc, and progress is not clamped to max.
        canvas.drawArc(oval, -90, max > 0 ? 360 * progress / max : 0, false, paint);
    }
}
