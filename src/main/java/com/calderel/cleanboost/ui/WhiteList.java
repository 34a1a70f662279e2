/*
 * Screen that lists white list entries in a ListView, with an add row whose clicks go to
 * AddWhiteListClickListener.
 */
package com.calderel.cleanboost.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calderel.cleanboost.BaseActivity;
import com.calderel.cleanboost.R;

/**
 * @Title:WhiteList.java
 * @Description: 白名单列表
 * 
 */
public class WhiteList extends BaseActivity {
	private ListView listView;
	private ListAdapter adapter; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.white_list);
		
		((TextView)findViewById(R.id.activity_name)).setText(R.string.white_list_title);
		listView  = (ListView)findViewById(R.id.white_list);
		((LinearLayout)findViewById(R.id.addwhite)).setOnClickListener(new AddWhiteListClickListener(this));	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter is built on every resume, the first included, so the list is rebuilt each
		// time the screen comes back to the front.
		adapter = new WhiteListAdapter(getApplicationContext());
		listView.setAdapter(adapter);
	}

}
