/*
 * A feedback form that keeps a draft of content, email and phone in a preference store. Each
 * resume fills the fields from the stored values, and each pause and destroy writes the current
 * text back. The email falls back to the first Google account name only when no email has been
 * stored. onDestroy also shows a toast saying the draft was saved whenever the content is
 * non-empty.
 */
package com.calderel.cleanboost;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calderel.cleanboost.util.NQSPFManager;
import com.calderel.cleanboost.util.NQSPFStore;

public class FeedbackActivity extends BaseActivity {

	private String tag = "FeedBackActivity";
	private Button submitButton;
	private TextView urlView;

	/**
	 * Set in initViews during onCreate, which has to run before onResume reads from it.
	 */
	NQSPFStore prefs;

	EditText contentEdit;
	EditText emailEdit;
	EditText phoneEdit;

	String savedContent;
	String savedPhone;
	String savedEmail;
	private boolean showSavedToast = true;

	protected final View.OnClickListener onSubmitClick = new FeedbackDismissListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback);

		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.activity_name)).setText(R.string.feedback_title);

		contentEdit = (EditText) findViewById(R.id.feedback_content);
		// Caps the content at 1000 characters; typing or pasting beyond that is cut off.
		InputFilter[] filters = {new InputFilter.LengthFilter(1000)};
		contentEdit.setFilters(filters);
		emailEdit = (EditText) findViewById(R.id.feedback_email);
		phoneEdit = (EditText) findViewById(R.id.feedback_phone);
		submitButton = (Button) findViewById(R.id.feedback_submit);
		urlView = (TextView) findViewById(R.id.feedback_url);

		prefs = NQSPFManager.getInstance(appContext).netQinPrefs;

		submitButton.setOnClickListener(new FeedbackSubmitListener(this));

		urlView.setOnClickListener(new FeedbackWebViewListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		emailEdit.setText(getAccountEmail());

		contentEdit.setText(prefs.getString(
				NQSPFManager.EnumNetQin.feedback_content, ""));
		phoneEdit.setText(prefs.getString(
				NQSPFManager.EnumNetQin.feedback_phone, ""));
		// The stored email wins once any value, even an empty string, has been saved, so the
		// account email only fills a form that has never saved a draft.
		emailEdit.setText(prefs.getString(
				NQSPFManager.EnumNetQin.feedback_email,
				getAccountEmail()));
	}

	private String getAccountEmail() {
		String accountEmail = null;
		AccountManager accountManager = AccountManager.get(appContext);
		// When there are no Google accounts, the method returns null and the email field is left
		// empty.
		Account[] accounts = accountManager.getAccountsByType("com.google");
		if (accounts != null && accounts.length > 0) {
			accountEmail = accounts[0].name;
		}
		return accountEmail;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause keeps the draft even if the activity is never resumed.
		saveDraft();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The draft is saved again here, then the toast is shown only if the content field holds
		// text.
		saveDraft();
		String content = contentEdit.getText().toString();
		if (showSavedToast && !TextUtils.isEmpty(content)) {
			showToast(getString(R.string.feedback_content_has_saved));
		}
	}

	/**
	 * Arguments come in content, email, phone order, and each replaces its stored key.
	 */
	void saveFeedback(String content, String email, String phone) {
		prefs.putString(
				NQSPFManager.EnumNetQin.feedback_content, content);
		prefs.putString(
				NQSPFManager.EnumNetQin.feedback_phone, phone);
		prefs.putString(
				NQSPFManager.EnumNetQin.feedback_email, email);
	}

	void showToast(String message) {
		// Uses the application context so the toast can still show while the activity is being
		// destroyed.
		Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
	}

	private void saveDraft() {
		String email = emailEdit.getText().toString();
		String phone = phoneEdit.getText().toString();

        saveFeedback(contentEdit.getText().toString(), email, phone);
	}
}
