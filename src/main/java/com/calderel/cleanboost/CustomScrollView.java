/*
 * A ScrollView that calls execute on each registered ActionCallback, in list order, every time its
 * scroll position changes.
 */
package com.calderel.cleanboost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class CustomScrollView extends ScrollView {
    /**
     * A raw list that the loop in onScrollChanged casts to ActionCallback, so an element of any
     * other type throws ClassCastException when the view scrolls.
     */
    private List listeners;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listeners = new ArrayList();
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        listeners = new ArrayList();

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The callbacks run synchronously within each scroll step, so slow work here slows
        // scrolling.
        for(ActionCallback actionCallback : (List<ActionCallback>) listeners) {
            actionCallback.execute();
        }

    }
}
