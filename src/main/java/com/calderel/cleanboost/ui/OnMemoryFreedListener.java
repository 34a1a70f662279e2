/*
 * Callback for the megabytes of free memory AppKillTask reports gaining, never negative.
 */
package com.calderel.cleanboost.ui;

public interface OnMemoryFreedListener
{
	void onMemoryFreed(long freeMemory);
}
