/*
 * Shows one dialog built from intent extras for title, message, notification ID and type. Types
 * three and four get a message dialog with an OK button; types one and two get a score dialog with
 * rate and cancel buttons. The message renders as HTML, black on white, inside a WebView used as
 * the dialog's view. The activity holds at most one WebView and destroys it before building a
 * score dialog and in onDestroy. onDialogClosed opens the app's store page.
 */
package com.calderel.cleanboost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.calderel.cleanboost.common.ServerUrls;
import com.calderel.cleanboost.ui.dialog.DialogBuilder;
import com.calderel.cleanboost.ui.dialog.DialogFactory;

public class DialogActivity extends Activity {

    Context appContext;
    /**
     * The WebView of the current dialog; releaseWebView destroys it and clears the reference.
     */
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        appContext = getApplicationContext();

        Intent intent = getIntent();
        String str_title = intent.getStringExtra("dialogtitle");
        String str_message = intent.getStringExtra("dialogmessage");
        // Defaults to 0 when the extra is missing; the button and cancel listeners receive it.
        final int notificationID = intent.getIntExtra("notificationID", 0);
        // With no extra, the type is ServerUrls.codeZero, and a type that matches none of the
        // branches below shows no dialog.
        int type = intent.getIntExtra("dialogType", ServerUrls.codeZero);

        // A missing or empty title falls back to the app name string.
        if (str_title == null || str_title.length() == 0) {
            str_title = getString(R.string.more_app_name);
        }

        if (type == ServerUrls.codeThree) {
            showMessageDialog(str_title, str_message, notificationID);
        } else if (type == ServerUrls.codeFour) {			// Display message dialog
            showMessageDialog(str_title, str_message, notificationID);
        } else if (type == ServerUrls.codeOne) {
            showScoreDialog(str_title, str_message, notificationID);
        } else if (type == ServerUrls.codeTwo) {
            showRatingDialog(str_title, str_message, notificationID);
        }
    }

    private void showMessageDialog(final String str_title, final String str_message, final int notificationID) {
        webView = new WebView(this);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setBackgroundColor(Color.WHITE);
        // The message is inserted into the HTML as given, so markup in it renders, and a null
        // message shows as the text "null".
        String string = String.format("<span style=\"color: #000000\"><br />%s<br /></span>", str_message);
        // Without a base URL, the page loads from the string alone, decoded as UTF-8.
        webView.loadDataWithBaseURL(null, string, "text/html", "utf-8", null);

        DialogBuilder builder = DialogFactory.createBuilder(this);
        builder.setTitle(str_title);
        builder.setView(webView);
        builder.setConfirmButton(R.string.more_label_ok, new DialogActivityPositiveListener(this, notificationID));
        builder.setOnCancelListener(new DialogActivityCancelListener(this, notificationID));
        builder.create().show();
    }

    private void showScoreDialog(final String str_title, final String str_message, final int notificationID) {
        // Destroys any earlier WebView before creating a new one, so only one is alive.
        releaseWebView();
        webView = new WebView(this);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setBackgroundColor(Color.WHITE);
        String string = String.format("<span style=\"color: #000000\"><br />%s<br /></span>", str_message);
        webView.loadDataWithBaseURL(null, string, "text/html", "utf-8", null);

        DialogBuilder builder = DialogFactory.createBuilder(this);
        builder.setTitle(str_title);
        builder.setView(webView);
        builder.setPositiveButton(R.string.dialog_immediately_score, new DialogActivityActionListener(this, notificationID));
        builder.setNegativeButton(getString(R.string.more_label_cancel), new DialogActivityNegativeListener(this, notificationID));
        builder.setOnCancelListener(new DialogActivityBackListener(this, notificationID));
        builder.create().show();
    }

    /** The rating dialog is the score dialog: its rate button opens the store page. */
    private void showRatingDialog(final String str_title, final String str_message, final int notificationID) {
        showScoreDialog(str_title, str_message, notificationID);
    }

    /** Opens the app's store page from the rate button; with no store app nothing opens. */
    final void onDialogClosed() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (Exception e) {
        }
    }

    private void releaseWebView() {
        if (webView != null) {
            // The view is hidden and emptied before it is destroyed, and the field is nulled so a
            // second call does nothing.
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

}
