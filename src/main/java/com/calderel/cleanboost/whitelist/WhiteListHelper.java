/*
 * Lookups with fixed answers: queryType returns 0 and isIconShown returns false for any input.
 */
package com.calderel.cleanboost.whitelist;

import android.content.Context;
import android.widget.ImageView;

public class WhiteListHelper {

    public static int queryType(Context context, String str) {
	return 0;
    }

    public static boolean isIconShown(ImageView imageView) {
        return false;
    }


}
