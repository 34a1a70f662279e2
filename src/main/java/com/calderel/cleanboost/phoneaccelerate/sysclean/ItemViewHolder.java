/*
 * Caches one row's views so CacheAdapter looks them up once per inflated row.
 */
package com.calderel.cleanboost.phoneaccelerate.sysclean;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
	public ImageView icon;
	public TextView label;
	public TextView cacheSize;
	public ImageView whiteIcon;
}
