/*
 * Holds one child row's views so recycled rows skip findViewById lookups.
 */
package com.calderel.cleanboost.junkfilemanager.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
	ImageView iconView;
	TextView nameView;
	TextView memoryView;
	TextView typeView;
	CheckBox checkBox;
}
