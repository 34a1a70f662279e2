package com.calderel.cleanboost.widget;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public class LoadingDrawable extends AnimatedDrawable {

    private boolean initialized = false;
    private float offsetX;
    private Rect bounds3;

    @Override
    public void drawContent(Canvas paramCanvas, Paint paramPaint) {
        drawLogo(paramCanvas, paramPaint);
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    private void drawLogo(Canvas paramCanvas, Paint paramPaint) {
        Bitmap localBitmap = getBitmap();

        if (localBitmap != null) {
            // Bounds are shifted only once, on the first draw that has a bitmap, so offsetX must
            // be set before then.
            if (!initialized) {
                //初始化Bounds
                initialized = true;
                bounds3 = getBoundsRect();
                // Moves the bounds (offsetX - 500) units sideways and 100 down; offsetX 500 gives
                // no sideways shift.
                setBounds((int) (bounds3.left + (offsetX - 500) * getUnit()), (int) (bounds3.top + 100 * getUnit()), (int) (bounds3.right + (offsetX - 500) * getUnit()), (int) (bounds3.bottom + 100 * getUnit()));
            }

            localBitmap = getBitmap();
            // setAlpha only stores alpha2; it reaches the paint here on each draw.
            paramPaint.setAlpha(alpha2);

            bounds3 = getBoundsRect();

            // rotation runs 0 to -270, so with offsetX 300 the bitmap slides from 300 to 30 units.
            paramCanvas.drawBitmap(localBitmap, (offsetX + rotation) * getUnit(), 100 * getUnit(), paramPaint);
        }
    }

    float rotation;
    int alpha2;

    @Override
    public int getAlpha() {
        return alpha2;
    }

    @Override
    public void setAlpha(int alpha) {
        alpha2 = alpha;
    }

    @Override
    public ArrayList createAnimators() {
        ArrayList localArrayList = new ArrayList();

        ValueAnimator localValueAnimator1 = ValueAnimator.ofFloat(new float[]{0.0F, -270.0F});
        localValueAnimator1.setDuration(2600L);
        localValueAnimator1.setStartDelay(2000L);
        localValueAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
        putListener(localValueAnimator1, new RotationUpdateListener(this));

        ValueAnimator localValueAnimator2 = ValueAnimator.ofInt(new int[]{153, 255});
        localValueAnimator2.setDuration(1000L);
        localValueAnimator2.setStartDelay(2000L);
        localValueAnimator2.setInterpolator(new LinearInterpolator());
        putListener(localValueAnimator2, new AlphaUpdateListener(this));

        ValueAnimator localValueAnimator3 = ValueAnimator.ofInt(new int[]{255, 0});
        localValueAnimator3.setDuration(840L);
        // Starts at 3760 ms and ends at 4600 ms, exactly when the rotation ends; alpha holds at
        // 255 from 3000 ms.
        localValueAnimator3.setStartDelay(3760L);
        localValueAnimator3.setInterpolator(new LinearInterpolator());
        putListener(localValueAnimator3, new FadeOutUpdateListener(this));

        localArrayList.add(localValueAnimator1);
        localArrayList.add(localValueAnimator2);
        localArrayList.add(localValueAnimator3);

        return localArrayList;
    }
}
