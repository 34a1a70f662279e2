package com.calderel.cleanboost.junkfilemanager.ui;

import android.view.View;

/**
 * Supplies the pinned group header of a PinnedHeaderExpandableListView and binds it to a group.
 */
public interface GroupViewProvider {
    /** The header view that stays pinned at the top. */
    View onEdgeHit();

    void bindGroupView(View groupView, int groupPosition);
}
