package com.calderel.cleanboost.ad;

import android.content.Context;
import android.view.View;

import com.calderel.cleanboost.ad.admob.AdmobAdMorePageAdapter;

import java.util.List;

/**
 * The Facebook ad list: position 0 is the header, the others the ad views.
 */
public class FacebookAdAdapter extends AdmobAdMorePageAdapter {
    private final List<View> views;

    public FacebookAdAdapter(Context context, List<View> views) {
        super(context, views);
        this.views = views;
    }

    public void clearViews() {
        views.clear();
        notifyDataSetChanged();
    }
}
