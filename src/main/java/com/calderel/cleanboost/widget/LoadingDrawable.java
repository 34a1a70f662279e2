/*
 * Draws one bitmap whose position and alpha are driven by three animators built in
 * createAnimators. Each animator writes a field through a small listener and then calls refresh.
 * The base class supplies the bitmap, the unit scale and the bounds, and drawContent is the
 * per-frame entry point. The bounds are shifted only once, on the first frame that has a bitmap,
 * so setOffsetX must be called before that frame to affect them.
 */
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
    private Rect originalBounds;

    @Override
    public void drawContent(Canvas canvas, Paint paint) {
        drawLogo(canvas, paint);
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    private void drawLogo(Canvas canvas, Paint paint) {
        Bitmap bitmap = getBitmap();

        if (bitmap != null) {
            if (!initialized) {
                //初始化Bounds
                initialized = true;
                originalBounds = getBoundsRect();
                // Moves the bounds (offsetX - 500) units sideways and 100 units down; with offsetX
                // 500 and a unit of 2, that is 0 px across and 200 px down.
                setBounds((int) (originalBounds.left + (offsetX - 500) * getUnit()), (int) (originalBounds.top + 100 * getUnit()), (int) (originalBounds.right + (offsetX - 500) * getUnit()), (int) (originalBounds.bottom + 100 * getUnit()));
            }

            bitmap = getBitmap();
            // setAlpha only stores logoAlpha; it reaches the paint here on each draw.
            paint.setAlpha(logoAlpha);

            originalBounds = getBoundsRect();

            // rotation works as a horizontal shift here: at its end value of -270 with offsetX
            // 500, the bitmap is drawn at x = 230 units.
            canvas.drawBitmap(bitmap, (offsetX + rotation) * getUnit(), 100 * getUnit(), paint);
        }
    }

    float rotation;
    int logoAlpha;

    @Override
    public int getAlpha() {
        return logoAlpha;
    }

    @Override
    public void setAlpha(int alpha) {
        logoAlpha = alpha;
    }

    @Override
    public ArrayList createAnimators() {
        ArrayList animators = new ArrayList();

        // Rotation and fade-in both start after 2000 ms, and rotation and fade-out both finish at
        // 4600 ms, so the logo is fully transparent when the slide ends.
        ValueAnimator rotationAnimator = ValueAnimator.ofFloat(new float[]{0.0F, -270.0F});
        rotationAnimator.setDuration(2600L);
        rotationAnimator.setStartDelay(2000L);
        rotationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        putListener(rotationAnimator, new RotationUpdateListener(this));

        ValueAnimator fadeInAnimator = ValueAnimator.ofInt(new int[]{153, 255});
        fadeInAnimator.setDuration(1000L);
        fadeInAnimator.setStartDelay(2000L);
        fadeInAnimator.setInterpolator(new LinearInterpolator());
        putListener(fadeInAnimator, new AlphaUpdateListener(this));

        ValueAnimator fadeOutAnimator = ValueAnimator.ofInt(new int[]{255, 0});
        fadeOutAnimator.setDuration(840L);
        fadeOutAnimator.setStartDelay(3760L);
        fadeOutAnimator.setInterpolator(new LinearInterpolator());
        putListener(fadeOutAnimator, new FadeOutUpdateListener(this));

        animators.add(rotationAnimator);
        animators.add(fadeInAnimator);
        animators.add(fadeOutAnimator);

        return animators;
    }
}
