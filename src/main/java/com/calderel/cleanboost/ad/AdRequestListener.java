/*
 * Callback for ad request outcomes: success, failure and load.
 */
package com.calderel.cleanboost.ad;

public interface AdRequestListener {
	public void onSuccess();
	public void onFail();
	public void onLoad();
}
