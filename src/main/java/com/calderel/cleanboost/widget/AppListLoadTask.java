/*
 * AppKillTask subclass that passes the context, app list, progress dialog and listener to its
 * parent unchanged and only adds a reference to the owning CurrentNetAppWidget.
 */
package com.calderel.cleanboost.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.calderel.cleanboost.ui.AppKillTask;
import com.calderel.cleanboost.ui.OnMemoryFreedListener;

import java.util.ArrayList;

class AppListLoadTask extends AppKillTask {

	final CurrentNetAppWidget widget;

	AppListLoadTask(CurrentNetAppWidget widget, final Context context,
			final ArrayList packInfo,
			final ProgressDialog dialog, final OnMemoryFreedListener listener) {
		super(context, packInfo, dialog, listener);
		this.widget = widget;
	}
}
