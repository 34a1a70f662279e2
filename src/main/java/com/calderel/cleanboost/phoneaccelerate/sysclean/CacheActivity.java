/*
 * Screen that lists apps holding cache and clears it. onCreate wires a CacheManager to a
 * CacheHandler and a CacheRefreshTask, then starts the scan. The manager's size callbacks post the
 * refresh task to redraw the growing list and total, and send handler messages when the scan or
 * the clear ends. The clear button hands off to CacheManager.freeStorage, and onDestroy cancels
 * the manager.
 */
package com.calderel.cleanboost.phoneaccelerate.sysclean;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calderel.cleanboost.BaseActivity;
import com.calderel.cleanboost.R;

import java.util.ArrayList;

public class CacheActivity extends BaseActivity {

	CacheManager cacheManager;
	ListView cacheList;
	RelativeLayout listHeader = null;
	Button clearButton;
	TextView cacheTip;
	TextView cacheText;
	ArrayList appList;
	CacheAdapter adapter;
	String cacheSizeText;
	int itemCount;
	/**
	 * True when started with the type extra "cache". The list and button then stay hidden until
	 * CacheRefreshTask sees at least one item and clears this flag.
	 */
	boolean cacheOnly;
	private Runnable refreshTask = new CacheRefreshTask(this);
	private Handler handler = new CacheHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.speed_clear_cache);
		((TextView) this.findViewById(R.id.activity_name)).setText(R.string.speed_recycle_clean_title);
		cacheText = (TextView) this.findViewById(R.id.cache_text);
		cacheList = (ListView) findViewById(R.id.cache_list);
		listHeader = (RelativeLayout) this.findViewById(R.id.list_header);
		cacheTip = (TextView) this.findViewById(R.id.speed_cache_tip);
		clearButton = (Button) this.findViewById(R.id.button_clear);
		appList = new ArrayList(20);
		adapter = new CacheAdapter(appContext, appList);
		cacheManager = new CacheManager(this, appContext, handler, refreshTask);

		String cacheType = getIntent().getStringExtra("type");
		if (cacheType != null && cacheType.equals("cache")) {
			cacheOnly = true;
			cacheList.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
			cacheText.setVisibility(View.VISIBLE);
			cacheText.setText(R.string.speed_phone_cache_no_clear);
		} else {
			// Only full mode attaches the adapter here; in cache-only mode CacheRefreshTask
			// attaches it later.
			cacheList.setAdapter(adapter);
		}

		/* scan cache */
		cacheManager.scanCache(true);
		clearButton.setOnClickListener(new ClearClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further queries and detaches the activity, so late size callbacks no
		// longer post refresh tasks.
		if (cacheManager != null) {
			cacheManager.cancel();
			cacheManager = null;
		}
	}

	/**
	 * Turns a formatted size back into whole kilobytes as text: "1.5GB" gives 1572864, "2.5MB"
	 * gives 2560, "3.5KB" gives 3 and "512B" truncates to 0. GB, MB and KB are tested before plain
	 * B, which each of them also ends with. If parsing throws, the trace is printed and the text
	 * cut so far is returned; null input gives null.
	 */
	public static String normalizeSize(String size) {
		String val = size;

		try {
			if (size.endsWith("GB")) {
				val = size.substring(0, size.length() - 2);
				return "" + (long) (Float.valueOf(val) * 1024 * 1024);
			} else if (size.endsWith("MB")) {
				val = size.substring(0, size.length() - 2);
				return "" + (long) (Float.valueOf(val) * 1024);
			} else if (size.endsWith("KB")) {
				val = size.substring(0, size.length() - 2);
				int index = val.indexOf(".");
				if (index > 0) {
					val = val.substring(0, index);
				}
			} else if (size.endsWith("B")) {
				val = size.substring(0, size.length() - 1);
				return "" + (long) (Float.valueOf(val) / 1024);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}
}
