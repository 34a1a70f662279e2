/*
 * Activity that finishes in onCreate without setting any content, so it closes right after launch;
 * it keeps the application context in a field.
 */
package com.calderel.cleanboost.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class EmptyActivity extends Activity {
	
	private Context appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		
		finish();	//直接finish
	}
}
