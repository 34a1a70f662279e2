/*
 * Callback CheckChangeListener fires each time a row's checkbox is clicked.
 */
package com.calderel.cleanboost.ui;

public interface OnSelectionChangedListener {
	 public abstract void onEdgeHit();

}
