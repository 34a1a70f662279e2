/*
 * Opens the cache-clean screen when the cache row is tapped. Taps are ignored while gettingCache
 * is set, so nothing opens during a scan; when the last scan reported a size of zero the intent
 * carries a type extra of cache.
 */
package com.calderel.cleanboost.phoneaccelerate;

import android.content.Intent;
import android.view.View;

import com.calderel.cleanboost.phoneaccelerate.sysclean.CacheActivity;

class CacheClickListener implements View.OnClickListener {

    final SystemOptimizationActivity activity;

    CacheClickListener(SystemOptimizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@SuppressWarnings("unused") View v) {
        if (activity.gettingCache) {
            return;
        }

        Intent intent = new Intent(activity.appContext, CacheActivity.class);
        if (activity.cacheSize == 0) {
            intent.putExtra("type", "cache");
        }
        activity.startActivity(intent);
    }
}
