/*
 * Forwards adapter data-set events to its WheelView: a change calls invalidateWheel(false), and an
 * invalidation calls invalidateWheel(true).
 */
package com.calderel.cleanboost.ui.wheel.core;

import android.database.DataSetObserver;

class WheelViewDataObserver extends DataSetObserver {

    final WheelView wheelView;

    WheelViewDataObserver(WheelView wv) {
        this.wheelView = wv;
    }

    @Override
    public void onChanged() {
        this.wheelView.invalidateWheel(false);
    }

    @Override
    public void onInvalidated() {
        this.wheelView.invalidateWheel(true);
    }

}
