/*
 * Copies a child row's checkbox state into its NqFile's cleanable flag, then notifies the
 * selection listener and redraws the list so group rows reflect the change.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

import android.view.View;

import com.calderel.cleanboost.data.NqFile;

class ChildCheckClickListener
    implements android.view.View.OnClickListener
{
    final JunkFileAdapter adapter;
    final ViewHolder holder;
    final NqFile file;

    ChildCheckClickListener(JunkFileAdapter junkFileAdapter, ViewHolder viewHolder, NqFile nqFile)
    {
        adapter = junkFileAdapter;
        holder = viewHolder;
        file = nqFile;
    }

    public void onClick(View view)
    {
        // Read after the click has already toggled the box.
        if (holder.checkBox.isChecked())
        {
            file.setCleanable(true);
        } else
        {
            file.setCleanable(false);
        }
        adapter.listener.onDataChanged();
        adapter.notifyDataSetChanged();
    }
}
