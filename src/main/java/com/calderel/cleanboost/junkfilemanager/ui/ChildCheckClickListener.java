package com.calderel.cleanboost.junkfilemanager.ui;

import android.view.View;

import com.calderel.cleanboost.data.NqFile;

class ChildCheckClickListener
    implements android.view.View.OnClickListener
{
    final JunkFileAdapter adapter;
    final ViewHolder holder;
    final NqFile file;

    ChildCheckClickListener(JunkFileAdapter junkfileadapter, ViewHolder viewholder, NqFile nqfile)
    {
        adapter = junkfileadapter;
        holder = viewholder;
        file = nqfile;
    }

    /**
     * By the time onClick runs the checkbox has already toggled, so its new state is copied to the
     * file. The listener is then notified and the rows are refreshed.
     */
    public void onClick(View view)
    {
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
