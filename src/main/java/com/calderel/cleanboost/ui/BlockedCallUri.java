/*
 * Holds the content URI of the provider table that receives blocked call rows during the call
 * block data transfer.
 */
package com.calderel.cleanboost.ui;

import android.net.Uri;

/**
 * 拦截的电话
 *
 */
class BlockedCallUri{
	public static final Uri  CONTENT_URI = Uri.parse("content://com.netqin.cm.db.dao.PrivacyDataProvider/blockedcall");
}
