/*
 * Adapter for the ad list. Position 0 always shows the header view set through fillSpecialLayout,
 * and each later position shows the View stored at that index. It keeps the caller's list itself,
 * so the factory's edits to that list appear after notifyDataSetChanged.
 */
package com.calderel.cleanboost.ad.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class AdmobAdMorePageAdapter extends BaseAdapter {

	private List mXpAdList;
	private View specialView;

	public void setViews(List views) {
		// Appends to the shared list, so the caller's list grows too.
		mXpAdList.addAll(views);
	}

	final int TYPE_HEAD = 0;
	final int TYPE_CONTENT = 1;

	public AdmobAdMorePageAdapter(Context context,
			List listViews) {
		mXpAdList = listViews;
	}

	@Override
	public int getCount() {
		return mXpAdList.size();
	}

	@Override
	public Object getItem(int position) {
		return mXpAdList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;
		switch (getItemViewType(position)) {
		case TYPE_HEAD:
			view = specialView;
			break;
		case TYPE_CONTENT:
			view = (View) mXpAdList.get(position);
			break;

		default:
			break;
		}
		return view;
	}

	public void fillSpecialLayout(View view) {
		specialView = view;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_HEAD;
		} else {
			return TYPE_CONTENT;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
