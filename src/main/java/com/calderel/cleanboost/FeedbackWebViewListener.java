/*
 * Opens the feedback web page in any app that handles ACTION_VIEW, appending request parameters
 * built from the application context to the base feedback URL.
 */
package com.calderel.cleanboost;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.calderel.cleanboost.common.CommonHelper;
import com.calderel.cleanboost.common.ServerUrls;

class FeedbackWebViewListener implements View.OnClickListener {

	final FeedbackActivity activity;

    FeedbackWebViewListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String url = ServerUrls.feedbackUrl
				+ CommonHelper.buildRequestParams(activity.getApplicationContext());

		// startActivity throws when no app can view the URL; the exception is caught and a short
		// toast is shown instead of crashing the activity.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url));
            activity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(activity.appContext,
					R.string.more_could_not_find_webview,
					Toast.LENGTH_SHORT).show();
		}
	}
}
