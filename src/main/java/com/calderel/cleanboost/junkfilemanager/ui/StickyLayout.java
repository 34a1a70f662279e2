package com.calderel.cleanboost.junkfilemanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout of a header over a list: dragging up shrinks the header, and dragging down
 * while the list is at its top grows it back, up to JunkCleanActivity.headViewHeight.
 */
public class StickyLayout extends LinearLayout {
    private final int touchSlop;
    private ListTopChecker checker;
    private float downY;
    private float lastY;

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListTopChecker(ListTopChecker checker) {
        this.checker = checker;
    }

    private View header() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (checker == null || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                int height = header().getHeight();
                lastY = ev.getY();
                return Math.abs(dy) > touchSlop && (dy < 0 && height > 0
                        || dy > 0 && height < JunkCleanActivity.headViewHeight && checker.isListAtTop(ev));
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (checker == null || getChildCount() < 2) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int big = JunkCleanActivity.headViewHeight;
            int height = Math.max(0, Math.min(big, header().getHeight() + (int) (ev.getY() - lastY)));
            lastY = ev.getY();
            header().getLayoutParams().height = height;
            header().requestLayout();
            checker.onHeaderScrolled(height >= big, height, big);
        }
        return true;
    }
}
