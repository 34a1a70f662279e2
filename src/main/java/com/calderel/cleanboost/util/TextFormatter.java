/*
 * Turns setting texts into styled text, or an empty text when there is none.
 */
package com.calderel.cleanboost.util;

import android.text.Html;
import android.text.TextUtils;

public class TextFormatter {
    /** Setting texts may hold simple HTML markup; null gives an empty text. */
    public static CharSequence format(String text) {
        // An empty or null text returns before Html.fromHtml is called.
        return TextUtils.isEmpty(text) ? "" : Html.fromHtml(text);
    }
}
