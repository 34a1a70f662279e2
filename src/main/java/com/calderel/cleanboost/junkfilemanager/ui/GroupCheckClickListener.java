/*
 * Click listener for a group header's checkbox; it hands the group position it was built with to
 * JunkFileAdapter.onGroupCheckClick.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

import android.view.View;

class GroupCheckClickListener
    implements android.view.View.OnClickListener
{
    final JunkFileAdapter adapter;
    final int position;

    GroupCheckClickListener(JunkFileAdapter junkFileAdapter, int groupPosition)
    {
        adapter = junkFileAdapter;
        position = groupPosition;
    }

    public void onClick(View view)
    {
        adapter.onGroupCheckClick(view, position);
    }
}
