/*
 * A ListView that records whether the current touch has moved vertically by at least a
 * density-scaled slop. Every event still goes to ListView's own handling, so scrolling and item
 * clicks keep working.
 */
package com.calderel.cleanboost.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomClickListView extends ListView{
	
	private int state = 0;
	
	public CustomClickListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// This converts 20 dp to pixels with rounding: density 3.0 gives 20 * 3 + 0.5 = 60.5, cast
		// to 60.
		touchSlop = (int)(20 * density + 0.5f);
	}
	
	/**
	 * -100000 marks that no ACTION_DOWN baseline is set; a move without one takes its own y as the
	 * baseline.
	 */
	int downY = -100000;
	boolean moved = false;
	int touchSlop = 20;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			moved = false;
			downY = (int)ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			downY = -100000;
			if(moved)
				break;
			switch (state) {
			case 0:
				break;
			default:
				break;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int)ev.getY();
			if(downY == -100000)
				downY = y;
			
			int yInterval = y - downY;
			// With a slop of 60, a drag from y 100 to 161 sets moved, while a drag to 159 does
			// not.
			if (yInterval >= touchSlop || yInterval <= -touchSlop) {
				moved = true;
				break;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
