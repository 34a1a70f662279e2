/*
 * Holds the content URI of the provider table that receives blocked SMS rows during the call block
 * data transfer.
 */
package com.calderel.cleanboost.ui;

import android.net.Uri;

/**
 * 拦截的短信
 *
 */
class BlockedSmsUri {
	public static final Uri  CONTENT_URI = Uri.parse("content://com.netqin.cm.db.dao.PrivacyDataProvider/blockedsms");
}
