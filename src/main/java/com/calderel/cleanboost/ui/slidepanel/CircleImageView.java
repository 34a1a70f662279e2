/*
 * Custom view that draws two filled circles side by side around its horizontal center, one white
 * and one black, with flipped choosing which side each takes.
 */
package com.calderel.cleanboost.ui.slidepanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calderel.cleanboost.common.CommonHelper;

/**
 * 绘制两个相邻的圆，一个白色实心，一个黑色
 */
public class CircleImageView extends View {

    private Paint paint;

    private boolean flipped = false;

    private Context context;

    public CircleImageView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initPaint();
    }

    public CircleImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both circles are centered 10dp left and right of the middle with a radius of half the
        // height, and the black one is 1dp smaller. For example, a 100x40 px view at 2x density
        // gets a white circle at (30,20) with radius 20 and a black one at (70,20) with radius 18.
        int cx = this.getWidth() / 2;
        int cy = this.getHeight() / 2;
        int offset= CommonHelper.dpToPx(context, 10f);
        if (!flipped) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx - offset, cy, cy, paint);
            paint.setColor(Color.BLACK);
            int delta = CommonHelper.dpToPx(context, 1f);
            canvas.drawCircle(cx + offset, cy, cy - delta, paint);
        } else {
            paint.setColor(Color.BLACK);
            int delta = CommonHelper.dpToPx(context, 1f);
            canvas.drawCircle(cx - offset, cy, cy - delta, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx + offset, cy, cy, paint);
        }
    }

}
