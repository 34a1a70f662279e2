/*
 * A progress bar that draws normally, then paints its text string 16 px from the left and centred
 * vertically. The paint is white and anti-aliased, and its size comes from a dimension resource.
 */
package com.calderel.cleanboost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.util.LogUtil;

public class TextProgressBar extends ProgressBar {
    private String text;
    private Paint paint;

    public TextProgressBar(final Context context) {
        super(context);
        this.initPaint();
    }

    public TextProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.initPaint();
    }

    public TextProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.initPaint();
    }

    @Override
    public void setProgress(final int progress) {
        super.setProgress(progress);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        LogUtil.log("test", "TextProgressBar onDrwa");
        super.onDraw(canvas);
        final Rect rect = new Rect();
        // A null text draws as empty and stays empty for later draws.
        if (this.text == null) {
            this.text = "";
        }
        this.paint.getTextBounds(this.text, 0, this.text.length(), rect);
        // The baseline is half the height minus the bounds' centre, and the bounds are measured
        // from the baseline. With height 40 and bounds -20 to 4, the centre is -8 and the baseline
        // 28, so the glyphs span 8 to 32, centred at 20.
        canvas.drawText(this.text, 16, -rect.centerY() + this.getHeight() / 2, this.paint);
    }

    private void initPaint() {
        (this.paint = new Paint()).setAntiAlias(true);
        this.paint.setColor(-1);
        this.paint.setTextSize(this.getResources().getDimension(R.dimen.nq_margin_14sp));
    }
}
