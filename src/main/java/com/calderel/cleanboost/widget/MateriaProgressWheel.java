/*
 * Draws a 270-degree arc whose start angle comes from the uptime clock. Each draw schedules the
 * next while the view is visible, so the arc turns once per second with no animator.
 */
package com.calderel.cleanboost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc that shows work in progress; it turns once a second while visible.
 */
public class MateriaProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public MateriaProgressWheel(Context context) {
        this(context, null);
    }

    public MateriaProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.GRAY);
    }

    public void setBarColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke is a tenth of the shorter side, at least 2 px: a 48 px view gives 4.8 px.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        // The oval is inset by a full stroke width, so the stroke centered on it stays inside the
        // view.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // 250 ms into a second gives 90 degrees, so the arc then runs from 90 to 360.
        float angle = (SystemClock.uptimeMillis() % 1000) * 360f / 1000;
        canvas.drawArc(oval, angle, 270, false, paint);
        // Only a visible wheel asks for the next frame; once hidden or gone it stops until
        // something invalidates it again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
