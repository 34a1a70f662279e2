/*
 * A ListView that consumes every ACTION_MOVE without passing it to ListView, so drags never scroll
 * it, while other actions such as taps are handled as usual.
 */
package com.calderel.cleanboost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class ProhibitSlideListView extends ListView {

    private int touchSlop;

    public ProhibitSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ProhibitSlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Returning true claims the move but skips ListView's own scrolling and fling
                // tracking.
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
