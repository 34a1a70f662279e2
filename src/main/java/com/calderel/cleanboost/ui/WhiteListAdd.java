/*
 * Screen for picking entries to add to the white list, with an add label that shows how many items
 * the adapter has selected. The adapter gets this activity as its OnSelectionChangedListener, and
 * each onEdgeHit call rewrites the label. Clicks on the add row go to FinishClickListener.
 */
package com.calderel.cleanboost.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calderel.cleanboost.BaseActivity;
import com.calderel.cleanboost.R;

public class WhiteListAdd extends BaseActivity implements OnSelectionChangedListener {
	private ListView listView;
	WhiteAddListAdapter adapter;
	private TextView addButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, as in WhiteList.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.white_add_list);
		
		((TextView)findViewById(R.id.activity_name)).setText(R.string.add_white_list);
		listView  = (ListView)findViewById(R.id.listview);
		adapter = new WhiteAddListAdapter(this, this);
		listView.setAdapter(adapter);
		
		addButton = (TextView)findViewById(R.id.addtext);
		// A null or empty selection shows a count of 0; with three selected items the label is the
		// add string followed by " (3)".
		if(adapter.getSelectedItems()!=null && adapter.getSelectedItems().size()>0){
			addButton.setText(getString(R.string.add)+" ("+ adapter.getSelectedItems().size()+")");
		}else{
			addButton.setText(getString(R.string.add)+" ("+0+")");
		}
		
		((LinearLayout)findViewById(R.id.addbtn)).setOnClickListener(new FinishClickListener(this));
	}

	@Override
	public void onEdgeHit() {
		if(adapter.getSelectedItems()!=null && adapter.getSelectedItems().size()>0){
			addButton.setText(getString(R.string.add)+" ("+ adapter.getSelectedItems().size()+")");
		}else{
			addButton.setText(getString(R.string.add)+" ("+0+")");
		}
	}
}
