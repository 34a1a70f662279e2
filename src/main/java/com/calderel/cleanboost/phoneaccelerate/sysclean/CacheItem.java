/*
 * One scanned app's display data, filled by PackageSizeObserver and read by CacheAdapter.
 */
package com.calderel.cleanboost.phoneaccelerate.sysclean;

public class CacheItem {
	private String label;
	private String cacheSizeText;
	String packageName;
	/**
	 * Stays 0 unless the whitelist check ran during the scan; CacheAdapter shows the marker for
	 * state 2.
	 */
	private int state;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCacheSizeText() {
		return cacheSizeText;
	}

	public void setCacheSizeText(String cacheSizeText) {
		this.cacheSizeText = cacheSizeText;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
