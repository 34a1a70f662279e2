/*
 * Draws a bitmap, scaled by getUnit, at a fixed x of 300 units and a y of offsetY plus 60 units,
 * using the drawable's alpha. Nothing is drawn while getBitmap returns null. createAnimators
 * builds two linear 440 ms value animators: one runs from 0 to -50 after a 1500 ms delay, and one
 * runs from -50 back to 0 after 2720 ms. putListener attaches a separate listener to each.
 */
package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public class ShineDrawable extends AnimatedDrawable {
    /**
     * In the same units as the 60-unit base offset: 0 draws the bitmap at y 60 units, and -50 at y
     * 10 units.
     */
    float offsetY;
    private Rect bounds2;
    private boolean boundsSet;

    public ShineDrawable() {
        this.boundsSet = false;
    }

    @Override
    public void drawContent(final Canvas canvas, final Paint paint) {
        this.drawShine(canvas, paint);
    }

    private void drawShine(final Canvas canvas, final Paint paint) {
        if (this.getBitmap() == null) {
            return;
        }
        // On the first draw with a bitmap, the bounds shift once by 300 units right and 60 down,
        // to where the bitmap is drawn; with unit 2, left 0 becomes 600. boundsSet stops later
        // draws from shifting them again.
        if (!this.boundsSet) {
            this.boundsSet = true;
            this.bounds2 = this.getBoundsRect();
            this.setBounds((int) (this.bounds2.left + this.getUnit() * 300.0f), (int) (this.bounds2.top + this.getUnit() * 60.0f), (int) (this.bounds2.right + this.getUnit() * 300.0f), (int) (this.bounds2.bottom + this.getUnit() * 60.0f));
        }
        final Bitmap bitmap = this.getBitmap();
        paint.setAlpha(this.getAlpha());
        canvas.drawBitmap(bitmap, this.getUnit() * 300.0f, (this.offsetY + 60.0f) * this.getUnit(), paint);
    }

    @Override
    public ArrayList createAnimators() {
        final ArrayList<ValueAnimator> list = new ArrayList<ValueAnimator>();
        final ValueAnimator riseAnimator = ValueAnimator.ofFloat(new float[]{0.0f, -50.0f});
        riseAnimator.setDuration(440L);
        // Start delays count from each animator's own start. If both start together, the rise
        // spans 1500 to 1940 ms and the fall 2720 to 3160 ms.
        riseAnimator.setStartDelay(1500L);
        riseAnimator.setInterpolator(new LinearInterpolator());
        this.putListener(riseAnimator, new ShineUpListener(this));
        final ValueAnimator fallAnimator = ValueAnimator.ofFloat(new float[]{-50.0f, 0.0f});
        fallAnimator.setDuration(440L);
        fallAnimator.setStartDelay(2720L);
        fallAnimator.setInterpolator(new LinearInterpolator());
        this.putListener(fallAnimator, new ShineDownListener(this));
        list.add(riseAnimator);
        list.add(fallAnimator);
        return list;
    }
}
