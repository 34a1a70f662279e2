package com.calderel.cleanboost.ui.wheel.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.calderel.cleanboost.ui.wheel.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items with the current one in the middle. Dragging moves it an
 * item at a time, a cyclic wheel going round past either end, and tapping an item reports it.
 */
public class WheelView extends LinearLayout {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelItemClickListener> clickingListeners = new ArrayList<OnWheelItemClickListener>();
    private final WheelViewDataObserver observer = new WheelViewDataObserver(this);
    private final int touchSlop;
    private AbstractWheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 3;
    private int centerDrawable;
    private boolean cyclic;
    private boolean notifyWrap;
    private boolean dragging;
    private float lastY;
    private int scrollStartItem;
    private int wrap;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(AbstractWheelAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        invalidateWheel(true);
    }

    public void setCenterDrawable(int resId) {
        centerDrawable = resId;
        invalidateWheel(false);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidateWheel(false);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel(false);
    }

    public void setNotifyWrap(boolean notifyWrap) {
        this.notifyWrap = notifyWrap;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelItemClickListener listener) {
        clickingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Moves to the item; a cyclic wheel wraps the index round, another clamps it. */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count <= 0) {
            return;
        }
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidateWheel(false);
        }
    }

    /** Lays the visible items out again around the current one. */
    public void invalidateWheel(boolean clearCaches) {
        removeAllViews();
        int count = getItemsCount();
        if (count <= 0) {
            return;
        }
        for (int offset = -(visibleItems / 2); offset <= visibleItems / 2; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                index = (index % count + count) % count;
            }
            View item = index >= 0 && index < count ? adapter.getItemView(index, null, this) : null;
            if (item == null) {
                item = new View(getContext());
            } else {
                adapter.configureItemView(index, item, currentItem);
                final int clicked = index;
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (OnWheelItemClickListener listener : clickingListeners) {
                            listener.onItemClicked(WheelView.this, clicked);
                        }
                    }
                });
            }
            if (offset == 0 && centerDrawable != 0) {
                item.setBackgroundResource(centerDrawable);
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            scrollStartItem = currentItem;
            wrap = 0;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - lastY) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int itemHeight = Math.max(1, getHeight() / Math.max(1, visibleItems));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                while (Math.abs(ev.getY() - lastY) >= itemHeight) {
                    int step = ev.getY() < lastY ? 1 : -1;
                    lastY -= step * itemHeight;
                    int before = currentItem;
                    setCurrentItem(currentItem + step);
                    if (step > 0 && currentItem < before) {
                        wrap = 1;
                    } else if (step < 0 && currentItem > before) {
                        wrap = -1;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    for (OnWheelChangedListener listener : changingListeners) {
                        listener.onScrollingFinished(this, notifyWrap ? wrap : scrollStartItem, currentItem);
                    }
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
