/*
 * Kills a list of running apps in the background while a progress dialog counts them, then reports
 * how much free memory was gained. onPreExecute sizes and shows the dialog and records free memory
 * as a baseline. doInBackground kills each app in list order and publishes its index, which
 * onProgressUpdate turns into the dialog's count and label. onPostExecute dismisses the dialog,
 * finishes any activity the widget recorded, and passes the gain in megabytes to the listener.
 */
package com.calderel.cleanboost.ui;

import android.app.ProgressDialog;
import android.content.Context;

import com.calderel.cleanboost.R;
import com.calderel.cleanboost.common.CommonHelper;
import com.calderel.cleanboost.util.AsyncTask;
import com.calderel.cleanboost.util.RunningAppInfo;
import com.calderel.cleanboost.widget.CurrentNetAppWidget;
import com.netqin.system.MemoryInfo;

import java.util.ArrayList;

public class AppKillTask extends AsyncTask {

	protected ArrayList items = null;
	protected Context context = null;
	protected int total = 0;
	protected ProgressDialog progressDialog = null;

	public AppKillTask(Context context, ArrayList items,
			ProgressDialog dialog, OnMemoryFreedListener listener) {
		this.items = items;
		this.context = context;
		// The dialog maximum is fixed to this size at construction, so items must be non-null and
		// should not change length afterwards.
		this.total = items.size();
		this.progressDialog = dialog;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setProgress(0);
		progressDialog.setMax(total);
		progressDialog.show();
		// Baseline that onKillFinished subtracts from the later reading.
		startMemory = MemoryInfo.getFreeMemory(context);
	}

	protected Integer killProcesses(Void... params) {
		for (int i = 0; i < items.size(); i++) {
			CommonHelper.killTaskNow(context, (RunningAppInfo) items.get(i));
			// Publishes the zero-based index of the app just killed. updateProgress shows one more
			// as the progress value, the count killed, and looks the label up with it.
			publishProgress(new Integer[] { i });

		}
		// This count becomes the payload that onPostExecute hands to onKillFinished.
		return items.size();
	}

	protected void updateProgress(Integer... values) {
		progressDialog.setProgress(values[0] + 1);
		progressDialog.setMessage(getKillingMessage(values[0]));
	}

	protected String getKillingMessage(int index) {
		String msg = "";
		// Any failure in lookup or formatting leaves the empty message, so a bad index or missing
		// label blanks the text instead of throwing.
		try {
			msg = String.format(
					context.getString(R.string.widget_dialog_msg_killing),
					((RunningAppInfo) items.get(index)).label);
		} catch (Exception e) {
		}
		return msg;
	}

	private OnMemoryFreedListener listener;

	protected void onKillFinished(Integer values) {
		if (progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
				
			} catch (Exception e) {
			}
		}

		long endMemory = MemoryInfo.getFreeMemory(context);
		// Each reading is divided by 1024*1024 with integer division before subtracting, so start
		// 100*1048576+5 and end 120*1048576 give 120 - 100 = 20.
		long saveMemory = endMemory / (1024 * 1024) - startMemory
				/ (1024 * 1024);
		// A drop in free memory is reported as zero, so listeners never receive a negative value.
		if (saveMemory < 0) {
			saveMemory = 0;
		}
		
		// Clearing the static reference after finishing keeps a later task from finishing the same
		// activity again.
		if(CurrentNetAppWidget.activityInstance!=null){
			CurrentNetAppWidget.activityInstance.finish();
			CurrentNetAppWidget.activityInstance = null;
		}

		if (listener != null) {
			listener.onMemoryFreed(saveMemory);
		}

	}

	private long startMemory;

	@Override
	protected Object doInBackground(Object[] params) {
		// Bridges the raw AsyncTask signature to the typed method; the cast needs the caller to
		// pass a Void array or nothing.
		return killProcesses((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object payload) {
		onKillFinished((Integer) payload);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((Integer[]) values);
	}

}
