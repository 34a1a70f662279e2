// Stand-in for Facebook's Audience Network (com.facebook.ads): an ad service is not rebuilt here.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/** The small label that marks a view as an ad. */
public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
