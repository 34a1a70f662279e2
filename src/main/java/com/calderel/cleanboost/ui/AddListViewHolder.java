/*
 * Caches one add-list row's checkbox, icon and name views for reuse.
 */
package com.calderel.cleanboost.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class AddListViewHolder {
	CheckBox checkBox;
	ImageView icon;
	TextView name;
}
