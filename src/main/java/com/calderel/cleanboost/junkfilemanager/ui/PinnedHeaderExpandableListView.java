package com.calderel.cleanboost.junkfilemanager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An expandable list that keeps the header of the group at its top pinned while the group's rows
 * scroll under it.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {
    private GroupViewProvider provider;
    private View header;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupViewProvider(GroupViewProvider provider) {
        this.provider = provider;
        header = provider.onEdgeHit();
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (header == null || getChildCount() == 0 || getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0) {
            return;
        }
        int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
        if (group < 0) {
            return;
        }
        provider.bindGroupView(header, group);
        header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        header.layout(0, 0, getWidth(), header.getMeasuredHeight());
        drawChild(canvas, header, getDrawingTime());
    }
}
