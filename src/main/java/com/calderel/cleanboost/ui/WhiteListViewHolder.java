/*
 * Caches one white-list row's remove button, icon and name views.
 */
package com.calderel.cleanboost.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class WhiteListViewHolder {
	Button removeButton;
	ImageView icon;
	TextView name;
}
