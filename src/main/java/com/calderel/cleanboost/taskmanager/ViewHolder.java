/*
 * Caches one list row's views; TaskListAdapter.getView stores it in the row's tag.
 */
package com.calderel.cleanboost.taskmanager;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView iconView;
    TextView nameText;
    TextView memoryText;
    CheckBox checkBox;
}
