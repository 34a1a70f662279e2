/*
 * Copies the feedback form's three text fields into the activity's saved fields, then either shows
 * a warning toast or hands the values to saveFeedback.
 */
package com.calderel.cleanboost;

import android.text.TextUtils;
import android.view.View;

class FeedbackSubmitListener implements View.OnClickListener {

	final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Values are stored on the activity before the check, so they are kept even when the
		// warning is shown.
		activity.savedContent = activity.emailEdit
				.getText().toString();
		activity.savedPhone = activity.phoneEdit.getText()
				.toString();
		activity.savedEmail = activity.contentEdit
				.getText().toString();

		// The text read from contentEdit, held in savedEmail, decides the branch: an empty string
		// shows the warning and nothing is saved.
		if (TextUtils.isEmpty(activity.savedEmail)) {
            activity.showToast(activity
                    .getString(R.string.feedback_warnning_content));
		} else {
			activity.saveFeedback(activity.savedEmail,
					activity.savedContent, activity.savedPhone);
		}
	}
}
