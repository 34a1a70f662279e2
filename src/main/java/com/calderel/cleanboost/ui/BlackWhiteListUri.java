/*
 * Holds the content URI of the provider table that receives black and white list rows during the
 * call block data transfer.
 */
package com.calderel.cleanboost.ui;

import android.net.Uri;

class BlackWhiteListUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.netqin.cm.db.dao.PrivacyDataProvider/blackwhitelist");
}
