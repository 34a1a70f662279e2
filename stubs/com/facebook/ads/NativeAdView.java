// Stand-in for Facebook's Audience Network (com.facebook.ads): an ad service is not rebuilt here.
// render builds a plain card of the ad's title, body and call to action in the given colours.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeAdView {
    public enum Type {
        HEIGHT_100(100), HEIGHT_120(120), HEIGHT_300(300), HEIGHT_400(400);

        final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }

    /**
     * Unlike the real template, the card has no icon, cover or AdChoices label, and the button
     * border colour goes unused.
     */
    public static View render(Context context, NativeAd ad, Type type, NativeAdViewAttributes attributes) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(attributes.backgroundColor);
        card.setMinimumHeight((int) (type.heightDp * context.getResources().getDisplayMetrics().density));
        TextView title = new TextView(context);
        title.setText(ad.getAdTitle());
        title.setTextColor(attributes.titleTextColor);
        card.addView(title);
        TextView body = new TextView(context);
        body.setText(ad.getAdBody());
        body.setTextColor(attributes.descriptionTextColor);
        card.addView(body);
        Button action = new Button(context);
        action.setText(ad.getAdCallToAction());
        action.setTextColor(attributes.buttonTextColor);
        card.addView(action);
        return card;
    }
}
